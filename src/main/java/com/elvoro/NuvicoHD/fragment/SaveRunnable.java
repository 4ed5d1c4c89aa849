/*
 * Starts the fragment's save from a posted task. Its run method builds a
 * SettingsDeviceFragment.SaveAsyncTask from the device and the two flags given at construction,
 * then executes it straight away.
 */
package com.elvoro.NuvicoHD.fragment;

import android.util.Log;

import com.elvoro.NuvicoHD.device.DeviceInfo;
import com.elvoro.NuvicoHD.util.FinalInfo;

class SaveRunnable implements Runnable {

    private final SettingsDeviceFragment mFragment;
    private DeviceInfo mDevice;
    private boolean mIsNeedDelete;
    private boolean mIsAddAction;

    public SaveRunnable(SettingsDeviceFragment fragment, DeviceInfo device, boolean isNeedDelete,
                        boolean isAddAction) {
        mFragment = fragment;
        mDevice = device;
        mIsNeedDelete = isNeedDelete;
        mIsAddAction = isAddAction;
    }

    @Override
    public void run() {
        Log.i(FinalInfo.TEST_TAG, "TEST_DBEG  save2");
        // Inner-class creation ties the task to mFragment, whose views and device manager the task
        // uses.
        SettingsDeviceFragment.SaveAsyncTask saveAsyncTask = mFragment.new SaveAsyncTask(mDevice,
                mIsNeedDelete, mIsAddAction);
        Log.i(FinalInfo.TEST_TAG, "TEST_DBEG  save3");
        saveAsyncTask.execute(null, null, null);

    }

}

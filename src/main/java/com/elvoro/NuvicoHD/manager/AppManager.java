package com.elvoro.NuvicoHD.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.elvoro.NuvicoHD.activity.MainActivity;
import com.elvoro.NuvicoHD.database.DbEngine;
import com.elvoro.NuvicoHD.device.DeviceInfo;
import com.elvoro.NuvicoHD.device.DeviceManager;
import com.hikvision.netsdk.HCNetSDK;

import java.util.ArrayList;

/**
 * Holds what the whole app shares: the database, the saved devices, the main activity and a
 * handler on the main thread. init runs when the app starts.
 */
public class AppManager {
	private static AppManager sInstance;

	private Context mAppContext;
	private DbEngine mDbEngine;
	private ArrayList<DeviceInfo> mDeviceList;
	private DeviceManager mDeviceManager;
	private MainActivity mMainActivity;
	private Handler mHandler;

	public static synchronized AppManager getInstance() {
		if (sInstance == null) {
			sInstance = new AppManager();
		}
		return sInstance;
	}

	/**
	 * Opens the database and loads the saved devices with their channels.
	 */
	public void init(Context appContext) {
		mAppContext = appContext;
		mHandler = new Handler(Looper.getMainLooper());
		mDbEngine = new DbEngine(appContext);
		mDbEngine.openDb();
		mDeviceList = new ArrayList<DeviceInfo>();
		mDbEngine.getDeviceList(mDeviceList, true);
		mDeviceManager = new DeviceManager(mDbEngine, mDeviceList);
	}

	public Context getAppContext() {
		return mAppContext;
	}

	public DbEngine getDbEngine() {
		return mDbEngine;
	}

	public ArrayList<DeviceInfo> getDeviceList() {
		return mDeviceList;
	}

	public DeviceManager getDeviceManager() {
		return mDeviceManager;
	}

	public HCNetSDK getNetSDKInstance() {
		return HCNetSDK.getInstance();
	}

	public MainActivity getMainActivity() {
		return mMainActivity;
	}

	public void setMainActivity(MainActivity mainActivity) {
		mMainActivity = mainActivity;
	}

	public Handler getHandler() {
		return mHandler;
	}
}

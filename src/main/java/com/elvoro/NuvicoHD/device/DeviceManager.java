package com.elvoro.NuvicoHD.device;

import com.elvoro.NuvicoHD.database.DbEngine;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Keeps the database and the saved device list in step, and answers the checks of the device
 * form.
 */
public class DeviceManager {
	private final DbEngine mDbEngine;
	private final ArrayList<DeviceInfo> mDeviceList;

	public DeviceManager(DbEngine dbEngine, ArrayList<DeviceInfo> deviceList) {
		mDbEngine = dbEngine;
		mDeviceList = deviceList;
	}

	public boolean deviceNameExist(String name) {
		return isModifyDeviceNameExist(name, null);
	}

	/**
	 * Whether a device other than the edited one has that name.
	 */
	public boolean isModifyDeviceNameExist(String name, DeviceInfo editedDevice) {
		for (DeviceInfo device : mDeviceList) {
			if (device != editedDevice && name.equals(device.getName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Whether another device, one with a different ID, is the same recorder.
	 */
	public boolean isDeviceExist(DeviceInfo device) {
		for (DeviceInfo savedDevice : mDeviceList) {
			if (savedDevice.getID() != device.getID() && savedDevice.isSameDevice(device)) {
				return true;
			}
		}
		return false;
	}

	public void addDevice(DeviceInfo device) {
		if (mDbEngine.addDevice(device) != -1) {
			mDeviceList.add(device);
		}
	}

	public void modifyDevice(DeviceInfo device) {
		mDbEngine.ModifyADevice(device);
	}

	/**
	 * Removes the device with its channels and bookmark items.
	 */
	public void removeDevice(long deviceID) {
		mDbEngine.removeDevice(deviceID);
		mDbEngine.removeBookmarkItemsByDeviceID(deviceID);
		Iterator<DeviceInfo> devIter = mDeviceList.iterator();
		while (devIter.hasNext()) {
			if (devIter.next().getID() == deviceID) {
				devIter.remove();
			}
		}
	}
}

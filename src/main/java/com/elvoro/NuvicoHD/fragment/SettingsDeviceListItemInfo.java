package com.elvoro.NuvicoHD.fragment;

import com.elvoro.NuvicoHD.device.DeviceInfo;

/**
 * A row of the device list: the icon that tells online from offline, the name, and its device.
 */
public class SettingsDeviceListItemInfo {
	private final int mIconId;
	private final String mName;
	private final DeviceInfo mDevice;

	public SettingsDeviceListItemInfo(int iconId, String name, DeviceInfo device) {
		mIconId = iconId;
		mName = name;
		mDevice = device;
	}

	public int getIconId() {
		return mIconId;
	}

	public String getName() {
		return mName;
	}
}

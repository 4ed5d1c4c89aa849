/*
 * Keeps a reference to the MainActivity given at construction and nothing else.
 */
package com.elvoro.NuvicoHD.device;

import com.elvoro.NuvicoHD.activity.MainActivity;

public class DeviceControl {
	private MainActivity mMainActivity;

	public DeviceControl(MainActivity mainActivity) {
		this.mMainActivity = mainActivity;
	}

}

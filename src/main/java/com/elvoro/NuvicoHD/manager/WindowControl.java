package com.elvoro.NuvicoHD.manager;

import com.elvoro.NuvicoHD.database.DbEngine;
import com.elvoro.NuvicoHD.device.ChannelInfo;
import com.elvoro.NuvicoHD.device.DeviceInfo;
import com.elvoro.NuvicoHD.favorite.BookMarkInfo;

/**
 * The windows of the live screen.
 */
public class WindowControl {
	private final ChannelIndexControl mChannelIndexControl;

	public WindowControl(ChannelIndexControl channelIndexControl) {
		mChannelIndexControl = channelIndexControl;
	}

	/**
	 * Gives the live screen the device's enabled channels, one window each in order, stores them,
	 * and marks them, and no others, selected in the channel index.
	 */
	public void saveLiveScreenStatus(DeviceInfo device) {
		BookMarkInfo liveInfo = new BookMarkInfo();
		int windowSerialNo = 0;
		for (ChannelInfo channel : device.getChannelVector()) {
			liveInfo.addItem(device.getID(), channel.getChannelNo(), windowSerialNo++,
					channel.getStreamType());
			channel.setSelected(true);
		}
		DbEngine dbEngine = AppManager.getInstance().getDbEngine();
		dbEngine.removeSaveLiveInfo();
		dbEngine.addSaveLiveInfo(liveInfo);
		for (DeviceInfo otherDevice : AppManager.getInstance().getDeviceList()) {
			if (otherDevice != device) {
				for (ChannelInfo channel : otherDevice.getChannelVector()) {
					channel.setSelected(false);
				}
			}
		}
		mChannelIndexControl.notifyDataSetChanged();
	}
}

package com.elvoro.NuvicoHD.device;

/**
 * What DeviceInfo.login reports: whether it logged in, whether the channel list was rebuilt, and
 * the error code to show (-1 for none).
 */
public class LoginDeviceUpdateStruct {
	private final boolean mLoginSuccess;
	private final boolean mNeedUpdateChannelList;
	private final int mLastNetErrorCode;

	public LoginDeviceUpdateStruct(boolean loginSuccess, boolean needUpdateChannelList,
			int lastNetErrorCode) {
		mLoginSuccess = loginSuccess;
		mNeedUpdateChannelList = needUpdateChannelList;
		mLastNetErrorCode = lastNetErrorCode;
	}

	public boolean isLoginSuccess() {
		return mLoginSuccess;
	}

	public boolean isNeedUpdateChannelList() {
		return mNeedUpdateChannelList;
	}

	public int getLastNetErrorCode() {
		return mLastNetErrorCode;
	}
}

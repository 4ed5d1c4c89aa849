package com.elvoro.NuvicoHD.local;

/**
 * The local configure row: whether the app is protected by a password, and that password.
 */
public class LocalConfigureInfo {
	private boolean mOpenProtect;
	private String mPassword;

	public boolean isOpenProtect() {
		return mOpenProtect;
	}

	public void setOpenProtect(boolean openProtect) {
		mOpenProtect = openProtect;
	}

	public String getPassword() {
		return mPassword;
	}

	public void setPassword(String password) {
		mPassword = password;
	}
}

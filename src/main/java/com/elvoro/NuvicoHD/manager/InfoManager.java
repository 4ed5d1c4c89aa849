package com.elvoro.NuvicoHD.manager;

import android.content.Context;

import com.elvoro.NuvicoHD.R;

/**
 * The messages shown for error codes: the app's own (8030 and up) and the device SDK's.
 */
public class InfoManager {
	private static final int[][] ERROR_STRINGS = {
			{ 1, R.string.kErrorPassword },
			{ 7, R.string.kErrorConnect },
			{ 17, R.string.kErrorParameter },
			{ 1001, R.string.kErrorBufferSmall },
			{ 8030, R.string.kErrorNameEmpty },
			{ 8031, R.string.kErrorNameExist },
			{ 8032, R.string.kErrorAddressEmpty },
			{ 8033, R.string.kErrorServerAddressEmpty },
			{ 8034, R.string.kErrorDomainEmpty },
			{ 8035, R.string.kErrorIdentityEmpty },
			{ 8036, R.string.kErrorPortEmpty },
			{ 8037, R.string.kErrorUserNameEmpty },
			{ 8038, R.string.kErrorPasswordEmpty },
			{ 8039, R.string.kErrorPortRange },
			{ 8040, R.string.kErrorDeviceExist },
			{ 8041, R.string.kErrorDeviceLimit },
			{ 8042, R.string.kErrorAddressResolve } };

	private final Context mContext;

	public InfoManager(Context context) {
		mContext = context;
	}

	/**
	 * The message for the code; any other code gives a general message with its number.
	 */
	public String getErrorStringByID(int id) {
		for (int[] error : ERROR_STRINGS) {
			if (error[0] == id) {
				return mContext.getString(error[1]);
			}
		}
		return mContext.getString(R.string.kErrorGeneral, id);
	}
}

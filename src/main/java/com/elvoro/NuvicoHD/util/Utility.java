package com.elvoro.NuvicoHD.util;

import java.util.Arrays;
import java.util.Locale;

public class Utility {

	/**
	 * The bytes before the first zero byte, or all of them when there is none.
	 */
	public static byte[] getValidByte(byte[] bytes) {
		int len = 0;
		while (len < bytes.length && bytes[len] != 0) {
			len++;
		}
		return Arrays.copyOf(bytes, len);
	}

	/**
	 * Two digits at least, e.g. 1 gives "01".
	 */
	public static String pad(int value) {
		return String.format(Locale.US, "%02d", value);
	}
}

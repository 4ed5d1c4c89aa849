/*
 * Decodes a whole byte array as UTF-8 text, keeping any zero bytes.
 */
package com.elvoro.NuvicoHD.util;

import java.nio.charset.StandardCharsets;

public class StringByteUtils {

	public static String byteTOString(byte[] bytes) {
		return new String(bytes, StandardCharsets.UTF_8);
	}
}

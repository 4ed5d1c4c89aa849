/* Replacement for the stream-settings library (see StreamConfig), written from the app's calls. */
package com.mobile.streamconfig;

public class IntValue {
	public int value;
}

/* Replacement for the stream-settings library (see StreamConfig), written from the app's calls. */
package com.mobile.streamconfig;

/** A resolution code of the recorder (see StreamConfig). */
public class Resolution {
	private final int mIndex;

	public Resolution(int index) {
		mIndex = index;
	}

	public int getIndex() {
		return mIndex;
	}
}

/* Replacement for the stream-settings library (see StreamConfig), written from the app's calls. */
package com.mobile.streamconfig;

/** A frame-rate option, by its index on the recorder. */
public class FrameRate {
	private final int mIndex;

	public FrameRate(int index) {
		mIndex = index;
	}

	public int getIndex() {
		return mIndex;
	}
}

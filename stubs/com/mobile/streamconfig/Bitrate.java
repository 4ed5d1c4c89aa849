/* Replacement for the stream-settings library (see StreamConfig), written from the app's calls. */
package com.mobile.streamconfig;

/** A bitrate option, by its index on the recorder. */
public class Bitrate {
	private final int mIndex;

	public Bitrate(int index) {
		mIndex = index;
	}

	public int getIndex() {
		return mIndex;
	}
}

package com.elvoro.NuvicoHD.quality;

import com.mobile.streamconfig.Bitrate;
import com.mobile.streamconfig.FrameRate;
import com.mobile.streamconfig.Resolution;

/**
 * The stream quality of a channel.
 */
public class QualityControl {

	/**
	 * The custom parameters chosen for a channel, by stream: 0 main, 1 sub. The bitrate is null
	 * where a custom bitrate value is used instead.
	 */
	public static class CurStreamInfo {
		private int mStreamType;
		private final Resolution[] mResolution = new Resolution[2];
		private final FrameRate[] mFrameRate = new FrameRate[2];
		private final Bitrate[] mBitrate = new Bitrate[2];
		private final int[] mCustomBitrateValue = new int[2];

		/**
		 * Chooses the stream and sets its parameters.
		 */
		public void setStream(int streamType, Resolution resolution, FrameRate frameRate,
				Bitrate bitrate, int customBitrateValue) {
			mStreamType = streamType;
			mResolution[streamType] = resolution;
			mFrameRate[streamType] = frameRate;
			mBitrate[streamType] = bitrate;
			mCustomBitrateValue[streamType] = customBitrateValue;
		}

		public int getStreamType() {
			return mStreamType;
		}

		public Resolution getMainResolution() {
			return mResolution[0];
		}

		public FrameRate getMainFrameRate() {
			return mFrameRate[0];
		}

		public Bitrate getMainBitrate() {
			return mBitrate[0];
		}

		public int getCustomMainBitrateValue() {
			return mCustomBitrateValue[0];
		}

		public Resolution getSubResolution() {
			return mResolution[1];
		}

		public FrameRate getSubFrameRate() {
			return mFrameRate[1];
		}

		public Bitrate getSubBitrate() {
			return mBitrate[1];
		}

		public int getCustomSubBitrateValue() {
			return mCustomBitrateValue[1];
		}
	}
}

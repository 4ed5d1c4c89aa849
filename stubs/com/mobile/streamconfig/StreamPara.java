/* Replacement for the stream-settings library (see StreamConfig), written from the app's calls. */
package com.mobile.streamconfig;

import com.hikvision.netsdk.NET_DVR_COMPRESSIONCFG_V30;

/**
 * A channel's compression, edited by stream: 0 main, 1 sub.
 */
public class StreamPara {
	private final NET_DVR_COMPRESSIONCFG_V30 mConfig;

	StreamPara(NET_DVR_COMPRESSIONCFG_V30 config) {
		mConfig = config;
	}

	NET_DVR_COMPRESSIONCFG_V30 getConfig() {
		return mConfig;
	}

	public void SetResolution(int stream, int index) {
		mConfig.byResolution[stream] = index;
	}

	public void SetFrameRate(int stream, int index) {
		mConfig.byFrameRate[stream] = index;
	}

	/** A bitrate option; it replaces a custom value. */
	public void SetBitrate(int stream, int index) {
		mConfig.byBitrate[stream] = index;
		mConfig.dwBitrateValue[stream] = 0;
	}

	/** A custom bitrate in kbps. */
	public void SetBitrateValue(int stream, int value) {
		mConfig.dwBitrateValue[stream] = value;
	}
}

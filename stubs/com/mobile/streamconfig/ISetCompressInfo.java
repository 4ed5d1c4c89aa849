/* Replacement for the stream-settings library (see StreamConfig), written from the app's calls. */
package com.mobile.streamconfig;

import com.hikvision.netsdk.NET_DVR_COMPRESSIONCFG_V30;

public interface ISetCompressInfo {
	/** Writes the config as the channel's compression; 0, or the device's error code. */
	int SetCompressInfoImpl(int channelNo, NET_DVR_COMPRESSIONCFG_V30 compressInfo);
}

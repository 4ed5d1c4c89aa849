/*
 * Stand-in for the device SDK (see HCNetSDK): commands 1040 / 1041, a channel's compression.
 * Each array holds the main stream at 0 and the sub stream at 1: the resolution code, the frame
 * rate and bitrate option indexes, and a custom bitrate in kbps (0 when the option is used).
 */
package com.hikvision.netsdk;

public class NET_DVR_COMPRESSIONCFG_V30 {
	public int[] byResolution = new int[2];
	public int[] byFrameRate = new int[2];
	public int[] byBitrate = new int[2];
	public int[] dwBitrateValue = new int[2];

	public void copyFrom(NET_DVR_COMPRESSIONCFG_V30 other) {
		byResolution = other.byResolution.clone();
		byFrameRate = other.byFrameRate.clone();
		byBitrate = other.byBitrate.clone();
		dwBitrateValue = other.dwBitrateValue.clone();
	}
}

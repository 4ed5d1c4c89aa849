/* Stand-in for the device SDK (see HCNetSDK): command 1002, a channel's name. */
package com.hikvision.netsdk;

public class NET_DVR_PICCFG_V30 {
	public byte[] sChanName = new byte[32];
}

/* Stand-in for the device SDK (see HCNetSDK): the address and port a DDNS server gives for a recorder. */
package com.hikvision.netsdk;

public class NET_DVR_RESOLVE_DEVICEINFO {
	public byte[] sGetIP = new byte[64];
	public int dwPort;
}

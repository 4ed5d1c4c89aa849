/* Stand-in for the device SDK (see HCNetSDK): command 1102, the zero channel. */
package com.hikvision.netsdk;

public class NET_DVR_ZEROCHANCFG {
	public int byEnable;
}

/* Stand-in for the device SDK (see HCNetSDK): what a login reports of the recorder. */
package com.hikvision.netsdk;

public class NET_DVR_DEVICEINFO_V30 {
	public byte[] sSerialNumber = new byte[48];
	public int byAlarmOutPortNum;
	public int byChanNum;
	public int byStartChan;
	public int byZeroChanNum;
}

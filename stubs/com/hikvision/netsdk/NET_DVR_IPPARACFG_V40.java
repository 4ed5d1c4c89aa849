/* Stand-in for the device SDK (see HCNetSDK): command 1062, the analog and IP channels. */
package com.hikvision.netsdk;

public class NET_DVR_IPPARACFG_V40 {
	public int dwDChanNum;
	public int dwStartDChan;
	public byte[] byAnalogChanEnable = new byte[0];
	public IpChannel[] struIPChanInfo = new IpChannel[0];

	public static class IpChannel {
		public int byEnable;
	}
}

/*
 * Holds one recorder's connection settings and channel list, and logs in to it through the
 * HCNetSDK instance held by AppManager. login resolves an address according to the registration
 * mode and calls NET_DVR_Login_V30. When asked, it then rebuilds mChannelVector from the returned
 * device info and the device config, placing analog slots first, then IP slots, then one
 * zero-channel slot, and trimming any extra slots. It refills mEnableChannelVector with the
 * enabled entries and starts a GetChannelNameThread, which reads each channel's name from the
 * device, saves it through the database engine and notifies the OnUpdateChannelNameListener.
 * mUserID is the login handle shared by login, logout and the name thread; login does its work
 * only while mUserID is -1.
 */
package com.elvoro.NuvicoHD.device;

import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30;
import com.hikvision.netsdk.NET_DVR_IPPARACFG_V40;
import com.hikvision.netsdk.NET_DVR_PICCFG_V30;
import com.hikvision.netsdk.NET_DVR_RESOLVE_DEVICEINFO;
import com.hikvision.netsdk.NET_DVR_ZEROCHANCFG;
import com.elvoro.NuvicoHD.R;
import com.elvoro.NuvicoHD.app.CustomApplication;
import com.elvoro.NuvicoHD.database.HKDBDec;
import com.elvoro.NuvicoHD.manager.AppManager;
import com.elvoro.NuvicoHD.util.FinalInfo;
import com.elvoro.NuvicoHD.util.Utility;

import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

/**
 * login and logout are synchronized on this object; the other accessors are not.
 */
public class DeviceInfo {
	private static final String TAG = "DeviceInfo";
	/**
	 * Called once by the name thread after it has gone through its list; when this is null, no one
	 * is notified.
	 */
	private OnUpdateChannelNameListener mOnUpdateChannelNameListener;
	/**
	 * Database row id. setID copies it into every channel in mChannelVector, and reNewDevice sets
	 * it to -1.
	 */
	private long mID = 0;
	private String mName;
	private String mAliasName;
	private String mSerialNo;
	private int mType;
	/**
	 * Chooses which address fields login and the compare methods read: mAddress and mPort in
	 * IP_DOMAIN_MODE, and the DDNS fields plus mAliasName in the DDNS modes.
	 */
	private int mRegMode = FinalInfo.EASY_DDNS_MODE;
	private String mAddress = null;
	/**
	 * Passed to NET_DVR_Login_V30 in every mode. In IPSERVER_MODE, login first overwrites it with
	 * the port returned by the resolve server.
	 */
	private int mPort = HKDBDec.DEVICE_DEFAULT_PORT;
	private String mUserName = null;
	private String mPassword = null;
	/**
	 * These counts and first numbers are the ones the device last reported. login overwrites them,
	 * and addOneChannel sets both to 1 after a failed login that left no channels.
	 */
	private int mChannelNum = 0;
	private int mStartChan = 0;
	private int mIPChannelNum = 0;
	private int mStartIPChan = 0;

	private int mZeroChannelNum = 0;
	private int mStartZeroChannelNo = 1;
	private int mAlarmCount = 0;
	private ArrayList<AlarmInfo> mAlarmInfo = null;
	private String mDDNSAddress = null;
	private int mDDNSPort = FinalInfo.EASY_DDNS_PORT;

	/**
	 * The address that is actually passed to the login call. login fills it from mAddress, from
	 * the resolve server or from the alias, depending on the mode.
	 */
	private String mIp = null;

	private int mUserID = -1;
	private HCNetSDK mNetSDK = null;

	/**
	 * Filled by the login call. login replaces it with a new struct before each attempt, and
	 * addOneChannel reads byStartChan from it.
	 */
	private NET_DVR_DEVICEINFO_V30 mDeviceInfoV30 = new NET_DVR_DEVICEINFO_V30();

	/**
	 * Every channel slot in device order, enabled or not. setSourceChannelList replaces the whole
	 * vector.
	 */
	private Vector<ChannelInfo> mChannelVector = new Vector<ChannelInfo>();
	/**
	 * Only the enabled subset of mChannelVector, and getTotalChannelNum returns its size. The
	 * field is final, so it is refilled in place rather than replaced.
	 */
	private final Vector<ChannelInfo> mEnableChannelVector = new Vector<ChannelInfo>();
	
	private boolean mIsOnLine = false;
	
	public DeviceInfo() {

	}

	/**
	 * One address/port pair fills either the IP fields or the DDNS fields, depending on regmode,
	 * and the other pair keeps its defaults. For example, IP_DOMAIN_MODE with port 8000 sets mPort
	 * to 8000 and leaves mDDNSPort at EASY_DDNS_PORT.
	 */
	public DeviceInfo(String name, String alias, int regmode,
			String addrOrAlias, int portOrddnsport, String username,
			String passwd) {
		mName = name;
		mAliasName = alias;
		mRegMode = regmode;
		if (FinalInfo.IP_DOMAIN_MODE == mRegMode) {
			mAddress = addrOrAlias;
			mPort = portOrddnsport;
		} else {
			mDDNSAddress = addrOrAlias;
			mDDNSPort = portOrddnsport;
		}
		mUserName = username;
		mPassword = passwd;
	}

	/**
	 * Returns true when the mode differs or when any field that login uses for this object's mode
	 * differs. The strings are compared by calling equals on this side's getters, so this side's
	 * fields for the current mode must not be null. Modes other than the three listed never return
	 * true unless the mode itself changed.
	 */
	public boolean isChangeNeedReLogin(DeviceInfo deviceInfo) {
		if (getRegMode() != deviceInfo.getRegMode())
			return true;

		if (getRegMode() == FinalInfo.IP_DOMAIN_MODE) {
			if (!getAddress().equals(deviceInfo.getAddress())
					|| getPort() != deviceInfo.getPort())
				return true;
			if (!getPassword().equals(deviceInfo.getPassword()))
				return true;
			if (!getUserName().equals(deviceInfo.getUserName()))
				return true;
		} else if (getRegMode() == FinalInfo.IPSERVER_MODE || getRegMode() == FinalInfo.EASY_DDNS_MODE) {
			if (!getDDNSAddress().equals(deviceInfo.getDDNSAddress()))
				return true;
			if (getDDNSPort() != deviceInfo.getDDNSPort())
				return true;
			if (!getAliasName().equals(deviceInfo.getAliasName()))
				return true;
			if (!getPassword().equals(deviceInfo.getPassword()))
				return true;
			if (!getUserName().equals(deviceInfo.getUserName()))
				return true;
		}

		return false;
	}

	/**
	 * Runs the same checks as isChangeNeedReLogin except user name and password. Only a change of
	 * mode, endpoint or alias returns true, so a new password alone returns false.
	 */
	public boolean isNeedDeleteOldDevice(DeviceInfo deviceInfo) {
		if (getRegMode() != deviceInfo.getRegMode())
			return true;
		if (getRegMode() == FinalInfo.IP_DOMAIN_MODE) {
			if (!getAddress().equals(deviceInfo.getAddress())
					|| getPort() != deviceInfo.getPort())
				return true;
		} else if (getRegMode() == FinalInfo.IPSERVER_MODE || getRegMode() == FinalInfo.EASY_DDNS_MODE) {
			if (!getDDNSAddress().equals(deviceInfo.getDDNSAddress()))
				return true;
			if (getDDNSPort() != deviceInfo.getDDNSPort())
				return true;
			if (!getAliasName().equals(deviceInfo.getAliasName()))
				return true;
		}
		return false;
	}

	/**
	 * Compares only how the device is addressed. IP mode compares address and port; any other mode
	 * compares DDNS address, alias and DDNS port. Credentials and names are ignored, and a null or
	 * non-DeviceInfo obj gives false.
	 */
	public boolean isSameDevice(Object obj) {
		boolean bIsSameDevice = false;

		if (obj == this) {
			bIsSameDevice = true;
		} else if (obj instanceof DeviceInfo) {
			DeviceInfo pDeviceInfo = (DeviceInfo) obj;
			if (pDeviceInfo.getRegMode() == this.mRegMode) {
				if (FinalInfo.IP_DOMAIN_MODE == this.mRegMode) {
					if (mAddress.equals(pDeviceInfo.getAddress())
							&& mPort == pDeviceInfo.getPort()) {
						bIsSameDevice = true;
					}
				} else {
					if (this.getDDNSAddress().equals(
							pDeviceInfo.getDDNSAddress())
							&& this.getAliasName().equals(
									pDeviceInfo.getAliasName())
							&& mDDNSPort == pDeviceInfo.getDDNSPort()) {
						bIsSameDevice = true;
					}
				}
			}
		}
		return bIsSameDevice;
	}

	public long getID() {
		return mID;
	}

	/**
	 * Keeps each existing channel's device id in step with this one. Channels created later in
	 * login take mID through their constructor calls.
	 */
	public void setID(long id) {
		mID = id;
		Iterator<ChannelInfo> iter = mChannelVector.iterator();
		while (iter.hasNext()) {
			iter.next().setDeviceID(mID);
		}
	}

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		mName = name;
	}

	public String getAliasName() {
		return mAliasName;
	}

	public void setAliasName(String aliasName) {
		mAliasName = aliasName;
	}

	public String getSerialNo() {
		return mSerialNo;
	}

	public void setSerialNo(String serialNo) {
		mSerialNo = serialNo;
	}

	public int getType() {
		return mType;
	}

	public void setType(int type) {
		mType = type;
	}

	public int getRegMode() {
		return mRegMode;
	}

	public void setRegMode(int regMode) {
		mRegMode = regMode;
	}

	public String getAddress() {
		return mAddress;
	}

	public void setAddress(String address) {
		mAddress = address;
	}

	public int getPort() {
		return mPort;
	}

	public void setPort(int port) {
		mPort = port;
	}

	public String getUserName() {
		return mUserName;
	}

	public void setUserName(String name) {
		mUserName = name;
	}

	public String getPassword() {
		return mPassword;
	}

	public void setPassword(String password) {
		mPassword = password;
	}

	public int getChannelNum() {
		return mChannelNum;
	}

	public void setChannelNum(int num) {
		mChannelNum = num;
	}

	public int getStartChan() {
		return mStartChan;
	}

	public void setStartChan(int startChan) {
		mStartChan = startChan;
	}

	public int getIPChannelNum() {
		return mIPChannelNum;
	}

	public void setIPChannelNum(int num) {
		mIPChannelNum = num;
	}

	public int getStartIPChan() {
		return mStartIPChan;
	}

	public void setStartIPChan(int startChan) {
		mStartIPChan = startChan;
	}

	public String getDDNSAddress() {
		return mDDNSAddress;
	}

	public void setDDNSAddress(String ddnsAddress) {
		mDDNSAddress = ddnsAddress;
	}

	public int getDDNSPort() {
		return mDDNSPort;
	}

	public void setDDNSPort(int ddnsPort) {
		mDDNSPort = ddnsPort;
	}

	public void setZeroChannelCount(int num) {
		mZeroChannelNum = num;
	}

	public int getZeroChannelCount() {
		return mZeroChannelNum;
	}

	public void setStartZeroChannelNo(int num) {
		mStartZeroChannelNo = num;
	}

	public int getStartZeroChannelNo() {
		return mStartZeroChannelNo;
	}

	/**
	 * Counts only enabled channels, so the result can be lower than the analog, IP and zero counts
	 * added together.
	 */
	public int getTotalChannelNum() {
		return mEnableChannelVector.size();
	}

	public int getAlarmCount() {
		return mAlarmCount;
	}

	public void setAlarmCount(int alarmCount) {
		mAlarmCount = alarmCount;
	}

	public ArrayList<AlarmInfo> getAlarmInfo() {
		return mAlarmInfo;
	}

	public void setAlarmInfo(ArrayList<AlarmInfo> alarmInfo) {
		mAlarmInfo = alarmInfo;
	}

	/**
	 * The result carries three values: true on success, true only when channel data was rebuilt,
	 * and -1 or an error code. A failed host lookup reports the fixed code 8042, and an SDK
	 * failure reports NET_DVR_GetLastError. When already logged in, or when
	 * isNeedReCreateChannelData is false, the lists are left alone.
	 */
	public synchronized LoginDeviceUpdateStruct login(
			boolean isNeedReCreateChannelData) {

		if (-1 == mUserID) {
			mNetSDK = AppManager.getInstance().getNetSDKInstance();
			// reg mode 1: address and port, 2: DDNS server lookup, 0: alias on the fixed DDNS domain
			if (FinalInfo.IP_DOMAIN_MODE == mRegMode) {
				// An InetAddress lookup turns a host name into a literal address. null means the
				// name did not resolve, and login stops before calling the SDK.
				mIp = parseIpByAddress(mAddress);
				if (mIp == null) {

					setOnline(false);
					return new LoginDeviceUpdateStruct(false, false, 8042);
				}
			} else if (FinalInfo.IPSERVER_MODE == mRegMode) {
				String ddnsIp = parseIpByAddress(mDDNSAddress);
				if (ddnsIp == null) {
					setOnline(false);
					return new LoginDeviceUpdateStruct(false, false, 8042);
				}
				// On success, getIpByDDNS sets both mIp and mPort from the resolve server's reply.
				if (!getIpByDDNS(ddnsIp)) {
					addOneChannel();
					setOnline(false);
					return new LoginDeviceUpdateStruct(false, false, mNetSDK
							.NET_DVR_GetLastError());
				}
			} else if(FinalInfo.EASY_DDNS_MODE == mRegMode) {
				// No lookup happens here. The alias becomes a host name under a fixed domain, and
				// mPort is used as stored.
				mIp = mAliasName + ".resolver.example";
			}
			mDeviceInfoV30 = new NET_DVR_DEVICEINFO_V30();
			mUserID = mNetSDK.NET_DVR_Login_V30(mIp, mPort, mUserName,
					mPassword, mDeviceInfoV30);
			// A failed login leaves mUserID at -1, so the next call tries again from the start.
			if (-1 == mUserID) {
				addOneChannel();
				setOnline(false);
				return new LoginDeviceUpdateStruct(false, false, mNetSDK
						.NET_DVR_GetLastError());
			}
			setOnline(true);
			if (isNeedReCreateChannelData) {
				ArrayList<FavoriteInfo> favoriteList = new ArrayList<FavoriteInfo>();
				Vector<ChannelInfo> chanTempVector = getChannelVector();
				for (ChannelInfo channel : chanTempVector) {
					if (channel.isFavorite()) {
						FavoriteInfo i = new FavoriteInfo(
								channel.getChannelNo(), channel.isFavorite());
						favoriteList.add(i);
					}
				}
				if (mDeviceInfoV30.byChanNum != getChannelNum()
						|| mDeviceInfoV30.byStartChan != getStartChan()) {

				}

				NET_DVR_IPPARACFG_V40 tempipParaCfg = new NET_DVR_IPPARACFG_V40();
				if (mNetSDK.NET_DVR_GetDVRConfig(mUserID,
						1062, 1, tempipParaCfg)) {
					if (getIPChannelNum()==0 && getIPChannelNum() != tempipParaCfg.dwDChanNum) {
					}

					if (getIPChannelNum() != tempipParaCfg.dwDChanNum
							|| getStartIPChan() != tempipParaCfg.dwStartDChan) {
					}

				} else {
					if (getIPChannelNum()==0) {
					}
				}

				// The alarm count is taken from the device's alarm output port count.
				setAlarmCount(mDeviceInfoV30.byAlarmOutPortNum);
				// The serial bytes pass through Utility.getValidByte and are decoded with the
				// platform default charset.
				byte[] serialByte = Utility
						.getValidByte(mDeviceInfoV30.sSerialNumber);
				mSerialNo = new String(serialByte);
				String name = null;
				int channelNo = 0;
				ChannelInfo channel = null;
				int n = 0;
				// The size before any appends; the analog loop compares each index against it to
				// decide whether to reuse a slot or append one.
				int channelCount = mChannelVector.size();
				// Channels sit in one vector by position: analog at 0..byChanNum-1, IP right
				// after, the zero channel after those. Slots left from an earlier login are reused
				// by index and only missing ones are appended; slots past them are dropped below.
				for (int i = 0; i < mDeviceInfoV30.byChanNum; i++) {
					if (i < channelCount) {
						channel = mChannelVector.get(i);
						channel.setChannelType(FinalInfo.CHANNEL_TYPE_ANALOG);
						// The channel number is the start plus the index; for example, byStartChan
						// 1 and i 2 give channel 3.
						channel.setChannelNo(mDeviceInfoV30.byStartChan + i);
						channel.setDeviceID(mID);
						channel.setDevice(this);
						channel.setEnable(true);
					} else {
						// New analog channels are named by their 1-based index padded to two
						// digits, so i 0 gives "01".
						name = String.format("%02d", i + 1);
						channelNo = i + mDeviceInfoV30.byStartChan;
						channel = new ChannelInfo(mID, name,
								FinalInfo.SUBSTREAM, FinalInfo.CHANNEL_TYPE_ANALOG,
								channelNo, true);
						channel.setDevice(this);
						mChannelVector.add(channel);
					}
				}
				
				setStartChan(mDeviceInfoV30.byStartChan);
				setChannelNum(mDeviceInfoV30.byChanNum);

				// Whether this second IP-parameter query succeeds decides whether IP slots and IP
				// counts are rebuilt. If it fails, IP slots and counts from an earlier login stay
				// in place.
				NET_DVR_IPPARACFG_V40 ipParaCfg = new NET_DVR_IPPARACFG_V40();
				if (HCNetSDK
						.getInstance()
						.NET_DVR_GetDVRConfig(mUserID,
								1062, 1,
								ipParaCfg)) {
					
					// Replaces the enabled flag set above with each analog channel's flag from the
					// config.
					for (int i = 0; i < mDeviceInfoV30.byChanNum; i++) { 
						channel = mChannelVector.get(i);
						channel.setEnable(ipParaCfg.byAnalogChanEnable[i] != 0);
					}
					// Recounted because the analog loop may have appended entries. Every index
					// below byChanNum now exists, so get(i) above cannot run past the end.
					channelCount = mChannelVector.size();
					for (n = 0; n < ipParaCfg.dwDChanNum; n++) {
						// IP slot n sits at index byChanNum + n; for example, with 4 analog
						// channels, IP channel 0 goes at index 4.
						if (mDeviceInfoV30.byChanNum + n < channelCount) {
							channel = mChannelVector.get(mDeviceInfoV30.byChanNum + n);
							channel.setChannelType(FinalInfo.CHANNEL_TYPE_DIGIT);
							channel.setChannelNo(ipParaCfg.dwStartDChan + n);
							channel.setDeviceID(mID);
							channel.setDevice(this);
							channel.setEnable(ipParaCfg.struIPChanInfo[n].byEnable != 0);
							
						} else {
							// IP channel names restart at "01", so an analog channel and an IP
							// channel can share a name.
							name = String.format("%02d", n+1);
							final boolean enable = (ipParaCfg.struIPChanInfo[n].byEnable != 0);
							channelNo = ipParaCfg.dwStartDChan + n;
							channel = new ChannelInfo(mID, name,
									FinalInfo.SUBSTREAM, FinalInfo.CHANNEL_TYPE_DIGIT,
									channelNo, enable);
							channel.setDevice(this);
							mChannelVector.add(channel);
						}
					}

					setStartIPChan(ipParaCfg.dwStartDChan);
					setIPChannelNum(ipParaCfg.dwDChanNum);

				}

				// At most one zero-channel slot is kept, whatever count the device reports.
				if (mDeviceInfoV30.byZeroChanNum > 0) {
					// Stays true when the zero-channel config query fails.
					boolean enable = true;
					NET_DVR_ZEROCHANCFG cfg = new NET_DVR_ZEROCHANCFG();
					if (HCNetSDK.getInstance().NET_DVR_GetDVRConfig(
							getUserID(),
							1102, 1, cfg)) {
						if(cfg.byEnable != 0){
							enable = true;
						} else {
							enable = false;
						}
					}
					channelCount = mChannelVector.size();
					// The zero slot goes right after the IP slots. getIPChannelNum still holds the
					// earlier value when the IP query failed.
					final int count = mDeviceInfoV30.byChanNum
							+ getIPChannelNum();
					if (count < channelCount) {
						channel = mChannelVector.get(count);
						channel.setChannelType(FinalInfo.CHANNEL_TYPE_ZERO);
						// The zero channel is always given number 1, the localized zero-channel
						// name and MAINSTREAM, whether the slot is reused or new.
						channel.setChannelNo(1);
						channel.setDeviceID(mID);
						channel.setDevice(this);
						channel.setEnable(enable);
						final String strZero = CustomApplication.getInstance().getResources().getString(R.string.kZeroChannel);
						channel.setName(strZero);
						channel.setStreamType(FinalInfo.MAINSTREAM);
					} else {
						final String strZero = CustomApplication.getInstance().getResources().getString(R.string.kZeroChannel);
						channel = new ChannelInfo(mID, strZero, FinalInfo.MAINSTREAM,
								FinalInfo.CHANNEL_TYPE_ZERO, 1, enable);
						channel.setDevice(this);
						channel.setStreamType(FinalInfo.MAINSTREAM);
						mChannelVector.add(channel);
					}
					setZeroChannelCount(1);
				}
				
				
				// The target length; for example, 4 analog, 8 IP and one zero channel give 13. Any
				// slots beyond that, left from an earlier and larger device, are removed from the
				// end.
				final int slotCount = mDeviceInfoV30.byChanNum + getIPChannelNum()
						+ (mDeviceInfoV30.byZeroChanNum > 0 ? 1 : 0);
				while (mChannelVector.size() > slotCount)
					mChannelVector.remove(slotCount);

				// Rebuilt from the full list, so mEnableChannelVector matches each channel's
				// enable flag after this login.
				final ArrayList<ChannelInfo> showList = new ArrayList<ChannelInfo>();
				for(ChannelInfo tempChannel : mChannelVector)
				{
					if(tempChannel.isEnable())
						showList.add(tempChannel);
				}
				
				this.mEnableChannelVector.clear();
				if(showList.size() > 0) {
					this.mEnableChannelVector.addAll(showList);
				}
				
				// The name thread runs on its own, so login returns without waiting for it. It
				// receives only the enabled channels.
				new GetChannelNameThread(getChannelVector()).start();
				return new LoginDeviceUpdateStruct(true, true, -1);

			}
		}

		return new LoginDeviceUpdateStruct(true, false, -1);

	}

	/**
	 * Releases the handle and resets it to -1, so the next login connects again. The channel lists
	 * and the online flag are left unchanged.
	 */
	public synchronized void logout() {
		if (-1 != mUserID) {
			mNetSDK.NET_DVR_Logout_V30(mUserID);
			mUserID = -1;
		}

	}

	public int getUserID() {
		return mUserID;
	}

	/**
	 * Builds a new vector of the enabled channels by iterating a shallow clone of mChannelVector.
	 * Later changes to the list do not affect the result, but the ChannelInfo entries are the same
	 * objects.
	 */
	public Vector<ChannelInfo> getChannelVector() {
		final Vector<ChannelInfo> tempList = new Vector<ChannelInfo>();
		final Vector<ChannelInfo> cloneList = (Vector<ChannelInfo>) mChannelVector.clone();
		for (ChannelInfo channel : cloneList) {
			if (channel.isEnable())
				tempList.add(channel);
		}
		return tempList;
	}

	/**
	 * The old vector is cleared first, and then the vector passed in becomes mChannelVector
	 * itself. If the caller passes the current list, that clear empties it.
	 */
	public void setSourceChannelList(Vector<ChannelInfo> channelVector) {
		this.mChannelVector.clear();
		this.mEnableChannelVector.clear();
		this.mChannelVector = channelVector;
		for (ChannelInfo tempChannelInfo : this.mChannelVector) {
			if (tempChannelInfo.isEnable())
				this.mEnableChannelVector.add(tempChannelInfo);
		}
	}

	/**
	 * Queries the resolve server at ddnsIp, first passing the alias in the first name argument and
	 * then in the second argument with the first left empty. It uses whichever call succeeds
	 * first. On failure, mIp and mPort keep their old values.
	 */
	private boolean getIpByDDNS(String ddnsIp) {
		NET_DVR_RESOLVE_DEVICEINFO resolveInfo = new NET_DVR_RESOLVE_DEVICEINFO();
		if (mNetSDK.NET_DVR_GetDVRIPByResolveSvr_EX(ddnsIp,
				(short) mDDNSPort, mAliasName,
				(short) mAliasName.length(), null, (short) 0, resolveInfo)
				|| mNetSDK.NET_DVR_GetDVRIPByResolveSvr_EX(ddnsIp,
						(short) mDDNSPort, "", (short) 0, mAliasName,
						(short) mAliasName.length(), resolveInfo)) {
			mIp = netSDKBytesToString(resolveInfo.sGetIP);
			mPort = resolveInfo.dwPort;
			return true;
		}

		return false;
	}

	/**
	 * Returns the literal address for a host name or IP string, or null when the lookup throws
	 * UnknownHostException.
	 */
	private static String parseIpByAddress(String address) {
		InetAddress inetAddress;
		String result = null;
		try {
			inetAddress = InetAddress.getByName(address);
			result = inetAddress.getHostAddress();
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Decodes the SDK's fixed-size buffer as ASCII, up to the first zero byte or to the full
	 * length if there is none. For example, the bytes '1', '0', 0 give "10".
	 */
	private String netSDKBytesToString(byte[] bytes) {
		int len = bytes.length;
		for (int i = 0; i < len; i++) {
			if (bytes[i] == 0) {
				len = i;
				break;
			}
		}

		String str = null;
		try {
			str = new String(bytes, 0, len, "ASCII");
		} catch (UnsupportedEncodingException e) {
		}
		return str;
	}

	public void setOnline(boolean isOnLine) {
		this.mIsOnLine = isOnLine;
	}

	public boolean isOnLine() {
		return this.mIsOnLine;
	}

	/**
	 * The index is into the enabled list, not into mChannelVector. When no channel matches it
	 * returns 0, the same as a match at the first position.
	 */
	public int getChannelIndexByChannelNo(int channelNo) {
		Vector<ChannelInfo> channelVector = getChannelVector();
		for (int i = 0; i < channelVector.size(); i++) {
			final ChannelInfo tempInfo = channelVector.get(i);
			if (tempInfo.getChannelNo() == channelNo)
				return i;
		}
		return 0;
	}

	/**
	 * Returns null when Utility.getValidByte returns null; otherwise it decodes with a charset
	 * chosen from the default locale and trims the result.
	 */
	private String convertChannelName(byte[] byName) {
		String name = null;
		byte[] channelTitleByte = Utility.getValidByte(byName);
		if (channelTitleByte == null) {
			name = null;
		} else {
			// Locale.equals needs an exact match. zh_TW matches, zh_HK does not. Japanese and
			// Korean match by language, whatever the country. A charset missing at run time falls
			// back to the platform default.
			final Locale locale = Locale.getDefault();
			try {
				if (locale.equals(Locale.TRADITIONAL_CHINESE)) { // 繁体
					name = new String(channelTitleByte, "BIG5").trim();
				} else if (locale.getLanguage().equals(Locale.JAPANESE.getLanguage())){
					name = new String(channelTitleByte, "JISX0208-1").trim();
				} else if (locale.getLanguage().equals(Locale.KOREAN.getLanguage())) {
					name = new String(channelTitleByte,"EUC-KR").trim();
				} else {
					name = new String(channelTitleByte, "GB2312").trim();
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				name = new String(channelTitleByte).trim();
			}
		}

		return name;
	}

	/**
	 * Holds a channel number and a favorite flag; login builds a list of these from the enabled
	 * favorite channels.
	 */
	private class FavoriteInfo {
		private int mChannelNo;
		private boolean mIsFavorite;

		public FavoriteInfo(int channelNo, boolean isFavorite) {
			this.mChannelNo = channelNo;
			this.mIsFavorite = isFavorite;
		}

		public int getChannelNo() {
			return mChannelNo;
		}

		public boolean isFavorite() {
			return mIsFavorite;
		}
	}

	public void setOnUpdateChannelNameListener(
			OnUpdateChannelNameListener listener) {
		this.mOnUpdateChannelNameListener = listener;
	}

	/**
	 * Reads each channel's name from the device using the current mUserID, and writes each renamed
	 * channel to the database.
	 */
	private class GetChannelNameThread extends Thread {

		private Vector<ChannelInfo> mList = new Vector<ChannelInfo>();

		public GetChannelNameThread(Vector<ChannelInfo> list) {
			this.mList = list;
		}

		@Override
		public void run() {
			if (null != mList) {
				ChannelInfo tempChannel = null;
				for (int i = 0; i < mList.size(); i++) {
					tempChannel = mList.get(i);
					// zero channel comes last; no names to read from there on
					if(FinalInfo.CHANNEL_TYPE_ZERO == tempChannel.getChannelType())
						break;
					NET_DVR_PICCFG_V30 cfg = new NET_DVR_PICCFG_V30();
					boolean succ= HCNetSDK.getInstance().NET_DVR_GetDVRConfig(
							getUserID(),
							1002,
							tempChannel.getChannelNo(), cfg);
					
					// When the query fails, nothing is read, and only the empty-name fallback
					// further down can apply.
					if (succ) {
						// With no name bytes, the channel gets a number relative to the first
						// number of its kind; for example, IP start 33 and channel 34 give "02".
						if (null == cfg.sChanName
								|| cfg.sChanName.length <= 0) {
							tempChannel.setIsNameUpdated(false);
							if (FinalInfo.CHANNEL_TYPE_DIGIT == tempChannel
									.getChannelType()) {
								final String name = String
										.format("%02d",
												tempChannel.getChannelNo() + 1
														- getStartIPChan());
								tempChannel.setName(name);
								
							} else if (tempChannel.getChannelType() == FinalInfo.CHANNEL_TYPE_ANALOG) {
								final String name = String
										.format("%02d",
												tempChannel.getChannelNo() + 1
														- getStartChan());
								tempChannel.setName(name);
							} 							
							// Saves the fallback name; continue then skips the position-based
							// fallback below.
							AppManager.getInstance().getDbEngine()
									.upDateChannel(tempChannel);
							
							continue;
						} else {
							final String channelName = convertChannelName(cfg.sChanName);
							if (null == channelName) {
								tempChannel.setIsNameUpdated(false);
								if (FinalInfo.CHANNEL_TYPE_DIGIT == tempChannel
										.getChannelType()) {
									final String name = String
											.format("%02d",
													tempChannel.getChannelNo() + 1
															- getStartIPChan());
									tempChannel.setName(name);
									
								} else if (tempChannel.getChannelType() == FinalInfo.CHANNEL_TYPE_ANALOG) {
									final String name = String
											.format("%02d",
													tempChannel.getChannelNo() + 1
															- getStartChan());
									tempChannel.setName(name);
								} 							
								AppManager.getInstance().getDbEngine()
										.upDateChannel(tempChannel);
								continue;
							} else {
								// An empty decoded name keeps the channel's current name, and the
								// check below handles it.
								if (!"".equals(channelName)) {
									tempChannel.setName(channelName);
									tempChannel.setIsNameUpdated(true);
									AppManager.getInstance().getDbEngine()
											.upDateChannel(tempChannel);
								}
							}
							
						}										
					} 					
					
					// The last resort for a channel that is still unnamed, based on its position
					// in this list, so i 0 gives "01".
					if(null == tempChannel.getName() || "".equals(tempChannel.getName()))
					{
						final String name = String.format("%02d", i + 1);
						tempChannel.setName(name);
						AppManager.getInstance().getDbEngine()
						.upDateChannel(tempChannel);
					}
				}

				// Runs once after the loop, on this worker thread rather than the thread that
				// called login.
				if (null != mOnUpdateChannelNameListener)
					mOnUpdateChannelNameListener.onUpdateChannelName();
			}
		}
	}

	/**
	 * Called by the name thread once it has finished going through the channels.
	 */
	public interface OnUpdateChannelNameListener {

		public void onUpdateChannelName();
	}

	/**
	 * Acts only when the list is empty. It adds one enabled analog placeholder, numbered one past
	 * byStartChan in mDeviceInfoV30, to both lists and sets the channel count and start to 1.
	 */
	private void addOneChannel() {
		if (mChannelVector.size() < 1) {

			final String name = String.format("%02d", 1);
			final ChannelInfo channel = new ChannelInfo(
					mID,
					name,
					FinalInfo.SUBSTREAM,
					FinalInfo.CHANNEL_TYPE_ANALOG,
					mDeviceInfoV30.byStartChan + 1, true);
			channel.setDevice(this);
			setChannelNum(1);
			setStartChan(1);
			mChannelVector.add(channel);
			mEnableChannelVector.add(channel);
		}
	}

	/**
	 * The null check is needed because setSourceChannelList can replace mChannelVector with
	 * whatever vector it is given.
	 */
	private void clearChannelList() {
		if (null != mChannelVector) {
			mChannelVector.clear();
			mEnableChannelVector.clear();
		}

	}

	/**
	 * Searches only the enabled channels and needs both number and type to match. Returns null
	 * when nothing matches.
	 */
	public ChannelInfo getChannelByChannelNo(int channelNo, int channelType) {
		Iterator<ChannelInfo> iterator = this.getChannelVector().iterator();
		ChannelInfo channel = null;
		while (iterator.hasNext()) {
			channel = iterator.next();
			if (channel.getChannelNo() == channelNo
					&& channel.getChannelType() == channelType) {
				return channel;
			}
		}
		return null;
	}


	/**
	 * Returns the object to an unsaved state with no channels: id -1, counts zeroed, both lists
	 * emptied and offline. It does not log out, so mUserID keeps any handle it holds.
	 */
	public void reNewDevice() {
		setID(-1);
		setChannelNum(0);
		setIPChannelNum(0);
		setZeroChannelCount(0);

		clearChannelList();
		setOnline(false);
	}

	/**
	 * The enabled and open flags for one alarm output; DeviceInfo only stores the list passed to
	 * setAlarmInfo.
	 */
	public static class AlarmInfo {
		private boolean mIsEnable = false;
		private boolean mIsOpen = false;

		public AlarmInfo(boolean isEnable, boolean isOpen) {
			this.mIsEnable = isEnable;
			this.mIsOpen = isOpen;

		}

		public void setAlarmEnable(boolean isEnable) {
			this.mIsEnable = isEnable;
		}

		public boolean isAlarmEnable() {

			return this.mIsEnable;
		}

		public void setAlarmOpen(boolean isOpen) {
			this.mIsOpen = isOpen;

		}

		public boolean isAlarmOpen() {
			return this.mIsOpen;
		}
	}

}

/*
 * Stand-in for the device SDK. A recorder is a device, so it is not rebuilt: this class simulates,
 * in the process and with nothing sent on the network, the recorders and DDNS resolver entries of
 * a data file, stubs/recorders.properties (or the file that the system property netsdk.recorders
 * names). Only the calls the app makes are here.
 */
package com.hikvision.netsdk;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class HCNetSDK {
	public static final int NET_DVR_PASSWORD_ERROR = 1;
	public static final int NET_DVR_NETWORK_FAIL_CONNECT = 7;
	public static final int NET_DVR_PARAMETER_ERROR = 17;
	public static final int NET_DVR_BUFFER_TOO_SMALL = 1001;

	private static HCNetSDK sInstance;

	private final Properties mData = new Properties();
	private final Map<Integer, Recorder> mSessions = new HashMap<Integer, Recorder>();
	private final Map<String, Recorder> mRecorders = new HashMap<String, Recorder>();
	private int mNextUserID = 0;
	private int mLastError = 0;

	private HCNetSDK() {
		String path = System.getProperty("netsdk.recorders", "stubs/recorders.properties");
		try (Reader reader = new FileReader(path, StandardCharsets.UTF_8)) {
			mData.load(reader);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		for (int n = 1; mData.getProperty("recorder." + n + ".address") != null; n++) {
			Recorder recorder = new Recorder("recorder." + n + ".");
			mRecorders.put(recorder.get("address") + ":" + recorder.num("port"), recorder);
		}
	}

	public static synchronized HCNetSDK getInstance() {
		if (sInstance == null) {
			sInstance = new HCNetSDK();
		}
		return sInstance;
	}

	public synchronized int NET_DVR_GetLastError() {
		return mLastError;
	}

	/**
	 * Unlike the real SDK's login, which talks to the recorder, this stub fills only the serial
	 * number, alarm-out count and channel counts of the device info from the data file and leaves
	 * every other field as it was.
	 */
	public synchronized int NET_DVR_Login_V30(String address, int port, String userName,
			String password, NET_DVR_DEVICEINFO_V30 info) {
		Recorder recorder = mRecorders.get(address + ":" + port);
		if (recorder == null) {
			error(NET_DVR_NETWORK_FAIL_CONNECT);
			return -1;
		}
		if (!recorder.get("user").equals(userName) || !recorder.get("password").equals(password)) {
			error(NET_DVR_PASSWORD_ERROR);
			return -1;
		}
		info.sSerialNumber = Arrays.copyOf(recorder.get("serial").getBytes(StandardCharsets.US_ASCII), 48);
		info.byAlarmOutPortNum = recorder.num("alarmOut");
		info.byChanNum = recorder.num("analog");
		info.byStartChan = recorder.num("analogStart");
		info.byZeroChanNum = recorder.num("zero");
		mSessions.put(++mNextUserID, recorder);
		return mNextUserID;
	}

	public synchronized boolean NET_DVR_Logout_V30(int userID) {
		return mSessions.remove(userID) != null || error(NET_DVR_PARAMETER_ERROR);
	}

	/**
	 * Only four commands are answered here and any other gives a parameter error, whereas the real
	 * SDK serves many more configuration commands.
	 */
	public synchronized boolean NET_DVR_GetDVRConfig(int userID, int command, int channel,
			Object config) {
		Recorder recorder = mSessions.get(userID);
		if (recorder == null) {
			return error(NET_DVR_PARAMETER_ERROR);
		}
		switch (command) {
		case 1002:
			String name = recorder.channelName(channel);
			if (name == null) {
				return error(NET_DVR_PARAMETER_ERROR);
			}
			((NET_DVR_PICCFG_V30) config).sChanName = Arrays.copyOf(
					name.getBytes(Charset.forName(recorder.get("charset"))), 32);
			return true;
		case 1040:
			((NET_DVR_COMPRESSIONCFG_V30) config).copyFrom(recorder.compression(channel));
			return true;
		case 1062:
			NET_DVR_IPPARACFG_V40 ipConfig = (NET_DVR_IPPARACFG_V40) config;
			ipConfig.dwDChanNum = recorder.num("ip");
			ipConfig.dwStartDChan = recorder.num("ipStart");
			int[] analogEnabled = recorder.nums("analogEnabled");
			ipConfig.byAnalogChanEnable = new byte[analogEnabled.length];
			for (int i = 0; i < analogEnabled.length; i++) {
				ipConfig.byAnalogChanEnable[i] = (byte) analogEnabled[i];
			}
			int[] ipEnabled = recorder.nums("ipEnabled");
			ipConfig.struIPChanInfo = new NET_DVR_IPPARACFG_V40.IpChannel[ipEnabled.length];
			for (int i = 0; i < ipEnabled.length; i++) {
				ipConfig.struIPChanInfo[i] = new NET_DVR_IPPARACFG_V40.IpChannel();
				ipConfig.struIPChanInfo[i].byEnable = ipEnabled[i];
			}
			return true;
		case 1102:
			((NET_DVR_ZEROCHANCFG) config).byEnable = recorder.num("zeroEnabled");
			return true;
		default:
			return error(NET_DVR_PARAMETER_ERROR);
		}
	}

	/**
	 * This stub takes only command 1041 for setting and keeps the result in memory for the life of
	 * the process, whereas the real SDK accepts many set commands and applies them on the
	 * recorder.
	 */
	public synchronized boolean NET_DVR_SetDVRConfig(int userID, int command, int channel,
			Object config) {
		Recorder recorder = mSessions.get(userID);
		if (recorder == null || command != 1041) {
			return error(NET_DVR_PARAMETER_ERROR);
		}
		recorder.compression(channel).copyFrom((NET_DVR_COMPRESSIONCFG_V30) config);
		return true;
	}

	/**
	 * Type 8, a channel's video ability: the resolution codes of the main stream, and of the sub
	 * stream where the recorder has one, e.g.
	 * <VideoAbility><MainStream><Resolution>5</Resolution></MainStream></VideoAbility>.
	 */
	public synchronized boolean NET_DVR_GetXMLAbility(int userID, int abilityType, byte[] inBuffer,
			int inLength, byte[] outBuffer, int outLength, INT_PTR returned) {
		Recorder recorder = mSessions.get(userID);
		if (recorder == null || abilityType != 8) {
			return error(NET_DVR_PARAMETER_ERROR);
		}
		StringBuilder xml = new StringBuilder("<VideoAbility>");
		appendStream(xml, "MainStream", recorder.nums("main"));
		appendStream(xml, "SubStream", recorder.nums("sub"));
		byte[] bytes = xml.append("</VideoAbility>").toString().getBytes(StandardCharsets.UTF_8);
		if (bytes.length > outLength) {
			return error(NET_DVR_BUFFER_TOO_SMALL);
		}
		System.arraycopy(bytes, 0, outBuffer, 0, bytes.length);
		returned.iValue = bytes.length;
		return true;
	}

	/**
	 * Finds the resolver entry of that server and port whose alias is the device name or, where
	 * that is empty, the serial number, and gives the address and port of its recorder.
	 */
	public synchronized boolean NET_DVR_GetDVRIPByResolveSvr_EX(String serverAddress,
			short serverPort, String deviceName, short nameLength, String serialNumber,
			short serialLength, NET_DVR_RESOLVE_DEVICEINFO info) {
		for (int n = 1; mData.getProperty("resolver." + n + ".server") != null; n++) {
			Recorder entry = new Recorder("resolver." + n + ".");
			String alias = entry.get("alias");
			if (entry.get("server").equals(serverAddress)
					&& entry.num("serverPort") == (serverPort & 0xffff)
					&& (alias.equals(deviceName) || alias.equals(serialNumber))) {
				info.sGetIP = Arrays.copyOf(entry.get("address").getBytes(StandardCharsets.US_ASCII), 64);
				info.dwPort = entry.num("port");
				return true;
			}
		}
		return error(NET_DVR_NETWORK_FAIL_CONNECT);
	}

	private static void appendStream(StringBuilder xml, String tag, int[] resolutions) {
		if (resolutions.length > 0) {
			xml.append('<').append(tag).append('>');
			for (int resolution : resolutions) {
				xml.append("<Resolution>").append(resolution).append("</Resolution>");
			}
			xml.append("</").append(tag).append('>');
		}
	}

	private boolean error(int code) {
		mLastError = code;
		return false;
	}

	/**
	 * The keys of one entry of the data file, and the compression set on its channels.
	 */
	private class Recorder {
		private final String mPrefix;
		private final Map<Integer, NET_DVR_COMPRESSIONCFG_V30> mCompressions = new HashMap<Integer, NET_DVR_COMPRESSIONCFG_V30>();

		Recorder(String prefix) {
			mPrefix = prefix;
		}

		String get(String key) {
			return mData.getProperty(mPrefix + key, "").trim();
		}

		int num(String key) {
			return Integer.parseInt(get(key));
		}

		int[] nums(String key) {
			return get(key).isEmpty() ? new int[0]
					: Arrays.stream(get(key).split(",")).mapToInt(s -> Integer.parseInt(s.trim())).toArray();
		}

		/**
		 * Names run in channel order, analog channels first, then IP channels.
		 */
		String channelName(int channel) {
			int index = channel - num("analogStart");
			if (index < 0 || index >= num("analog")) {
				index = channel - num("ipStart");
				if (index < 0 || index >= num("ip")) {
					return null;
				}
				index += num("analog");
			}
			String[] names = get("names").split(",", -1);
			return index < names.length ? names[index].trim() : "";
		}

		/**
		 * The compression set on the channel, first the file's main/sub values, each
		 * resolution/frame-rate/bitrate.
		 */
		NET_DVR_COMPRESSIONCFG_V30 compression(int channel) {
			NET_DVR_COMPRESSIONCFG_V30 config = mCompressions.get(channel);
			if (config == null) {
				config = new NET_DVR_COMPRESSIONCFG_V30();
				String[] streams = get("compression").split(",");
				for (int stream = 0; stream < 2; stream++) {
					String[] values = streams[stream].split("/");
					config.byResolution[stream] = Integer.parseInt(values[0].trim());
					config.byFrameRate[stream] = Integer.parseInt(values[1].trim());
					config.byBitrate[stream] = Integer.parseInt(values[2].trim());
				}
				mCompressions.put(channel, config);
			}
			return config;
		}
	}
}

/*
 * Holds one device channel's state (owning device ID, channel type and number, bound list views,
 * favorite and selection flags, a live-view count) and serves as the ability, get-compression and
 * set-compression callbacks of its own StreamConfig. Those callbacks call HCNetSDK with the owning
 * DeviceInfo's user ID. getGetCompressInfoImpl's result is kept in a flag that getAbility later
 * checks. getAbility copies StreamConfig's ability and current quality data into the inner
 * ChannelStreamInfo, and clears the quality options when the compression read failed.
 * setQualityLevel pushes either a preset or custom stream parameters to the device, then updates
 * the stream type and saves the channel through the database engine. Both pick network type 0 when
 * Wi-Fi is connected and 1 otherwise.
 */
package com.elvoro.NuvicoHD.device;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.INT_PTR;
import com.hikvision.netsdk.NET_DVR_COMPRESSIONCFG_V30;
import com.elvoro.NuvicoHD.R;
import com.elvoro.NuvicoHD.app.CustomApplication;
import com.elvoro.NuvicoHD.manager.AppManager;
import com.elvoro.NuvicoHD.quality.QualityControl;
import com.elvoro.NuvicoHD.util.FinalInfo;
import com.elvoro.NuvicoHD.util.StringByteUtils;
import com.mobile.streamconfig.IGetCompressInfo;
import com.mobile.streamconfig.IGetVideoAbility;
import com.mobile.streamconfig.ISetCompressInfo;
import com.mobile.streamconfig.IntValue;
import com.mobile.streamconfig.Resolution;
import com.mobile.streamconfig.StreamConfig;
import com.mobile.streamconfig.StreamPara;

import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ChannelInfo implements IGetVideoAbility, IGetCompressInfo,
		ISetCompressInfo {
	private static final String TAG = ChannelInfo.class.getSimpleName();

	private View mChannelView;
	private View mFavoriteView;
	private long mDeviceID = -1;
	private String mName;

	private boolean mIsPlaying = false;
	/**
	 * Number of live views using this channel; setPlaying changes it and derives mIsPlaying from
	 * it.
	 */
	private int mLivePlayingCount = 0;
	private boolean mIsSelected = false;
	private int mChannelType = 0;
	private int mChannelNo = -1;
	private boolean mEnable = true;
	// 0: main stream, 1: sub stream
	private int mStreamType = FinalInfo.SUBSTREAM;
	private DeviceInfo mDevice;
	private boolean mIsFavorite;
	/**
	 * Returned as-is by getCompressCFG; nothing in this class fills or sends this instance.
	 */
	private NET_DVR_COMPRESSIONCFG_V30 mCompressCfg = new NET_DVR_COMPRESSIONCFG_V30();

	public ChannelInfo(long deviceID, String name, int streamType,
			int channelType, int channelNo, boolean enable) {
		mName = name;
		mStreamType = streamType;
		mChannelType = channelType;
		mChannelNo = channelNo;
		mEnable = enable;
		mDeviceID = deviceID;

		// Field initializers such as mChannelStreamInfo have already run here. This object is
		// passed as all three StreamConfig callbacks, so ability and compression requests for this
		// channel number come back to the Impl methods below.
		mStreamConfig = new StreamConfig(mChannelNo, this, this, this);
	}

	/**
	 * Copies this channel's fields into the given one, not the other way round. Bound views, the
	 * compression config, stream info, StreamConfig and the compress-success flag are not copied.
	 */
	public void cloneChannelInfo(final ChannelInfo channel) {
		if (null != channel) {
			channel.setChannelNo(mChannelNo);
			channel.setDeviceID(mDeviceID);
			channel.setDevice(mDevice);
			channel.setChannelType(mChannelType);
			channel.setEnable(mEnable);
			channel.setIsFavorite(mIsFavorite);
			channel.setIsNameUpdated(mIsNameUpdated);
			channel.setName(mName);
			// setPlaying on the target changes its own live count rather than copying ours: a
			// target at count 0 given true goes to 1, and one at 0 given false stays at 0.
			channel.setPlaying(mIsPlaying);
			channel.setSelected(mIsSelected);
			channel.setStreamType(mStreamType);
		}

	}

	private boolean mIsNameUpdated = false;

	public void setbindItemView(View view) {
		this.mChannelView = view;
	}

	public View getTagView() {
		return this.mChannelView;
	}

	public void setFavoriteBindItemView(View view) {
		this.mFavoriteView = view;
	}

	public View getFavoriteBindItemView() {
		return this.mFavoriteView;
	}

	public long getDeviceID() {
		return this.mDeviceID;
	}

	public void setDeviceID(final long deviceID) {
		this.mDeviceID = deviceID;
	}

	public void setName(final String name) {
		this.mName = name;
	}

	public String getName() {
		return this.mName;
	}

	/**
	 * Zero channels and renamed channels return the given name unchanged. Otherwise the name is
	 * the kCamera string, a space and tmpName, with "Ip" in front for digital channels. For
	 * example, a digital channel with name "3" becomes "Ip" + kCamera + " 3".
	 */
	public String getChannelName(int channelType, String tmpName,
			boolean isNameUpdated) {
		String tmpChannelName = "";
		if (FinalInfo.CHANNEL_TYPE_ZERO == channelType) {
			tmpChannelName = "" + tmpName;
		} else if (isNameUpdated) {
			tmpChannelName = "" + tmpName;
		} else {
			String cameraName = AppManager.getInstance().getAppContext()
					.getResources().getString(R.string.kCamera);
			StringBuilder nameBuilder = new StringBuilder();
			if (FinalInfo.CHANNEL_TYPE_DIGIT == channelType) {
				nameBuilder.append("Ip");
			}

			String str = String.format(cameraName + " " + tmpName);
			nameBuilder.append(str);

			tmpChannelName = nameBuilder.toString();

		}
		return tmpChannelName;
	}

	public int getChannelType() {
		return this.mChannelType;
	}

	public void setChannelType(final int type) {
		this.mChannelType = type;
	}

	public void setEnable(final boolean enable) {
		this.mEnable = enable;
	}

	public boolean isEnable() {
		return this.mEnable;
	}

	public void setStreamType(final int type) {
		this.mStreamType = type;
	}

	public int getStreamType() {
		return this.mStreamType;
	}

	public void setChannelNo(final int channelNo) {
		this.mChannelNo = channelNo;
	}

	public int getChannelNo() {
		return this.mChannelNo;
	}

	public synchronized boolean isChannelPlaying() {
		return mIsPlaying;
	}

	/**
	 * Each true adds one and each false removes one, so two true calls then one false leave the
	 * count at 1 and the channel still playing.
	 */
	public synchronized void setPlaying(boolean isPlaying) {
		if (isPlaying) {
			mLivePlayingCount++;
		} else {
			mLivePlayingCount--;
		}

		// Extra false calls stop at zero, so a later true makes the channel playing again.
		if (mLivePlayingCount < 0) {
			mLivePlayingCount = 0;
		}

		if (mLivePlayingCount > 0) {
			mIsPlaying = true;
		} else {
			mIsPlaying = false;
		}

	}

	public void setSelected(final boolean is) {
		this.mIsSelected = is;
	}

	public boolean isSelected() {
		return this.mIsSelected;
	}

	public void setIsFavorite(final boolean is) {
		this.mIsFavorite = is;
	}

	public boolean isFavorite() {
		return this.mIsFavorite;
	}

	public NET_DVR_COMPRESSIONCFG_V30 getCompressCFG() {
		return mCompressCfg;
	}

	public void setDevice(final DeviceInfo d) {
		this.mDevice = d;
	}

	public DeviceInfo getDevice() {
		return this.mDevice;
	}

	public void setIsNameUpdated(final boolean is) {
		this.mIsNameUpdated = is;
	}

	public boolean isNameUpdated() {
		return this.mIsNameUpdated;
	}

	/**
	 * Builds a request body of the form
	 * <AudioVideoCompressInfo><VideoChannelNumber>n</VideoChannelNumber></AudioVideoCompressInfo>
	 * with no XML declaration. Returns null if building or serializing throws.
	 */
	private String createRequestXml(int channelNum) {
		String xml = null;
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();

			DocumentBuilder db = dbf.newDocumentBuilder();

			Document document = db.newDocument();

			Element rootElement = document
					.createElement("AudioVideoCompressInfo");

			Element dataElement = document.createElement("VideoChannelNumber");

			dataElement.setTextContent(String.valueOf(channelNum));

			rootElement.appendChild(dataElement);

			document.appendChild(rootElement);

			TransformerFactory factory = TransformerFactory.newInstance();

			Transformer former = factory.newTransformer();

			former.setOutputProperty(OutputKeys.ENCODING, "UTF-8");

			former.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			StringWriter out = new StringWriter();

			Source source = new DOMSource(document);

			Result result = new StreamResult(out);

			former.transform(source, result);
			xml = out.toString();

		} catch (Exception e) {
			return null;
		}
		return xml;
	}

	private String parseByteToString(byte[] outBuffer) {
		String temp = null;
		try {

			int nCharNum = 0;
			// Counts every non-zero byte in the buffer, then copies that many bytes from its
			// start. For a reply followed only by zero padding, that is exactly the reply text.
			for (int i = 0; i < outBuffer.length; i++) {
				if (0 != outBuffer[i]) {
					nCharNum++;
				}
			}
			byte[] cTempChar_data = new byte[nCharNum];
			for (int i = 0; i < nCharNum; i++) {
				cTempChar_data[i] = outBuffer[i];
			}
			temp = StringByteUtils.byteTOString((cTempChar_data));
		} catch (Exception e) {
			return null;
		}
		return temp;
	}

	/**
	 * Holds what getAbility last read for this channel: which quality presets and whether a sub
	 * stream are supported, the resolution lists, the current quality level and the current stream
	 * parameters. Callers read and change it through getAbilityAndStreamInfo.
	 */
	public class ChannelStreamInfo {
		private boolean mAbilityIsSupportSubStream;
		private boolean mAbilityIsSupportClear = false;
		private boolean mAbilityIsSupportBalance = false;
		private boolean mAbilityIsSupportFluent = false;
		private boolean mAbilityIsSupportCustom = false;
		/**
		 * Starts at 0xFF, the same value getAbility stores when the compression read failed.
		 */
		private int mCurQualityLevel = 0xFF;

		private StreamPara mCurStreamPara;
		private Resolution[] mAbilityMainResolutions;
		private Resolution[] mAbilitySubResolutions;

		public ChannelStreamInfo() {

		}

		public void setAbilityIsSupportSubStream(boolean isSupportSubStream) {
			mAbilityIsSupportSubStream = isSupportSubStream;
		}

		public boolean isAbilitySupportSubStream() {
			return mAbilityIsSupportSubStream;
		}

		public void setAbilityIsSupportClear(boolean is) {
			mAbilityIsSupportClear = is;
		}

		public boolean isAbilitySupportClear() {
			return mAbilityIsSupportClear;
		}

		public void setAbilityIsSupportBalance(boolean is) {
			mAbilityIsSupportBalance = is;
		}

		public boolean isAbilitySupportBalance() {
			return mAbilityIsSupportBalance;
		}

		public void setAbilityIsSupportFluent(boolean is) {
			mAbilityIsSupportFluent = is;
		}

		public boolean isAbilitySupportFluent() {
			return mAbilityIsSupportFluent;
		}

		public void setAbilityIsSupportCustom(boolean is) {
			mAbilityIsSupportCustom = is;
		}

		public boolean isAbilitySupportCustom() {
			return mAbilityIsSupportCustom;
		}

		public void setAbilityMainResolutions(Resolution[] mainReslution) {
			mAbilityMainResolutions = mainReslution;
		}

		public Resolution[] getAbilityMainResolutions() {
			return mAbilityMainResolutions;
		}

		public void setAbilitySubResolutions(Resolution[] subResolution) {
			mAbilitySubResolutions = subResolution;
		}

		public Resolution[] getAbilitySubResolutions() {
			return mAbilitySubResolutions;
		}

		public void setCurQualityLevel(int currentQualityLevel) {
			mCurQualityLevel = currentQualityLevel;
		}

		public int getCurQualityLevel() {
			return mCurQualityLevel;
		}

		public void setCurStreamPara(StreamPara para) {
			mCurStreamPara = para;
		}

		public StreamPara getCurStreamPara() {
			return mCurStreamPara;
		}
	}

	private final ChannelStreamInfo mChannelStreamInfo = new ChannelStreamInfo();

	/**
	 * Always returns the same instance, so changes made by callers are seen by getAbility and
	 * setQualityLevel.
	 */
	public ChannelStreamInfo getAbilityAndStreamInfo() {
		return mChannelStreamInfo;
	}

	private StreamConfig mStreamConfig;

	public StreamConfig getStreamConfig() {
		return mStreamConfig;
	}

	private boolean mIsCompressSuccess = false;

	/**
	 * Ability flags are refreshed on every call. Custom is turned off when the main resolution
	 * list is empty, or when sub stream is supported and the sub list is empty.
	 */
	public void getAbility() {
		boolean isSupportSubStream = mStreamConfig.isSupportSubStream();
		mChannelStreamInfo.setAbilityIsSupportSubStream(isSupportSubStream);
		boolean isSupportClear = mStreamConfig
				.isSupportQualityLevel(FinalInfo.QUALITY_TYPE_CLEAR);
		mChannelStreamInfo.setAbilityIsSupportClear(isSupportClear);
		boolean isSupportBalance = mStreamConfig
				.isSupportQualityLevel(FinalInfo.QUALITY_TYPE_BALANCE);
		mChannelStreamInfo.setAbilityIsSupportBalance(isSupportBalance);
		boolean isSupportFluent = mStreamConfig
				.isSupportQualityLevel(FinalInfo.QUALITY_TYPE_FLUENT);
		mChannelStreamInfo.setAbilityIsSupportFluent(isSupportFluent);
		boolean isSupportCustom = mStreamConfig
				.isSupportQualityLevel(FinalInfo.QUALITY_TYPE_CUSTOM);
		mChannelStreamInfo.setAbilityIsSupportCustom(isSupportCustom);

		if (isSupportSubStream) {
			Resolution[] subResolutions = mStreamConfig
					.getSupportedResolutions(FinalInfo.SUBSTREAM);
			mChannelStreamInfo.setAbilitySubResolutions(subResolutions);
			if ((subResolutions == null) || (subResolutions.length <= 0)) {
				mChannelStreamInfo.setAbilityIsSupportCustom(false);
			}

		}

		Resolution[] mainResolutions = mStreamConfig.getSupportedResolutions(FinalInfo.MAINSTREAM);
		mChannelStreamInfo.setAbilityMainResolutions(mainResolutions);
		if ((mainResolutions == null) || (mainResolutions.length <= 0)) {
			mChannelStreamInfo.setAbilityIsSupportCustom(false);
		}

		// A custom level chosen by the user is kept. Any other level is replaced by the device's
		// level for the current stream type and network type.
		if (FinalInfo.QUALITY_TYPE_CUSTOM != mChannelStreamInfo.getCurQualityLevel()) {
			boolean isWifi = isWifiConnect();
			// network type: 0 Wi-Fi, 1 other
			if (isWifi) {
				mChannelStreamInfo.setCurQualityLevel(mStreamConfig
						.getQualityLevel(getStreamType(), 0));
			} else {
				mChannelStreamInfo.setCurQualityLevel(mStreamConfig
						.getQualityLevel(getStreamType(), 1));
			}
		}

		// Quality data is only kept when the last GetCompressInfoImpl call succeeded and
		// StreamConfig has parameters. A previously stored StreamPara is left in place when this
		// check fails.
		StreamPara streamPara = mStreamConfig.getStreamParameter();
		if (isGetCompressSuccess() && streamPara != null) {
			mChannelStreamInfo.setCurStreamPara(streamPara);
		} else {
			// Without a compression config no quality option can be offered, so every preset and
			// custom are turned off and the level is set to 255.
			mChannelStreamInfo.setAbilityIsSupportClear(false);
			mChannelStreamInfo.setAbilityIsSupportBalance(false);
			mChannelStreamInfo.setAbilityIsSupportFluent(false);
			mChannelStreamInfo.setAbilityIsSupportCustom(false);
			mChannelStreamInfo.setCurQualityLevel(255);
		}

	}

	/**
	 * Sends the given config for this channel's own number mChannelNo, not the channelNo argument.
	 * Returns 0 when there is no device, when the device is not logged in (user ID below zero), or
	 * when the SDK call succeeds; otherwise it returns the SDK's last error code.
	 */
	@Override
	public int SetCompressInfoImpl(int channelNo,
			NET_DVR_COMPRESSIONCFG_V30 compressInfo) {
		int errorCode = 0;
		if (mDevice != null) {
			int userID = mDevice.getUserID();
			if (userID < 0) {

			} else {
				// 1041: set compression config
				if (!HCNetSDK.getInstance().NET_DVR_SetDVRConfig(userID,
						1041,
						this.mChannelNo, compressInfo)) {
					errorCode = HCNetSDK.getInstance().NET_DVR_GetLastError();
				}
			}
		}
		return errorCode;

	}

	/**
	 * Fills the given struct from the device for mChannelNo and records the outcome in the
	 * compress-success flag that getAbility checks. No device or a user ID below zero counts as a
	 * failure but still returns 0.
	 */
	@Override
	public int GetCompressInfoImpl(int channelNo,
			NET_DVR_COMPRESSIONCFG_V30 compressInfo) {
		int errorCode = 0;
		if (mDevice != null) {
			int userID = mDevice.getUserID();
			if (userID < 0) {
				setCompressSuccess(false);
			} else {
				// 1040: get compression config
				if (!HCNetSDK.getInstance().NET_DVR_GetDVRConfig(userID,
						1040,
						this.mChannelNo, compressInfo)) {
					setCompressSuccess(false);
					errorCode = HCNetSDK.getInstance().NET_DVR_GetLastError();
				} else {
					setCompressSuccess(true);
				}
			}
		} else {
			setCompressSuccess(false);
		}
		return errorCode;
	}

	/**
	 * Returns "" when there is no device or it is not logged in. Returns null when the request
	 * cannot be encoded, including when createRequestXml returned null, or when the larger retry
	 * also fails. Otherwise it returns the reply text from the output buffer.
	 */
	@Override
	public String GetVideoAbilityImpl(int channelNo) {
		String tempXML = null;
		if (mDevice != null) {
			int userID = mDevice.getUserID();
			if (userID < 0) {
				tempXML = "";
				return tempXML;
			}
			byte[] byteTmp = null;
			String strXml = createRequestXml(this.mChannelNo);
			try {
				byteTmp = strXml.getBytes("UTF-8");
			} catch (Exception e) {
				return tempXML;
			}
			// The first attempt uses a 64 KB buffer; only a buffer-too-small error triggers a
			// single retry with 128 KB.
			int outBufferLength = 1024 * 64;
			byte[] arrayoutBuffer = new byte[outBufferLength];
			INT_PTR intRtp = new INT_PTR();
			if (!HCNetSDK.getInstance().NET_DVR_GetXMLAbility(userID,
					8, byteTmp,
					byteTmp.length, arrayoutBuffer, outBufferLength, intRtp)) {
				int errorCode = HCNetSDK.getInstance().NET_DVR_GetLastError();
				// output buffer too small: retry with a larger one
				if (HCNetSDK.NET_DVR_BUFFER_TOO_SMALL == errorCode) {
					outBufferLength = 1024 * 128;
					arrayoutBuffer = new byte[outBufferLength];
					INT_PTR intRtp1 = new INT_PTR();
					if (!HCNetSDK.getInstance().NET_DVR_GetXMLAbility(
							userID,
							8,
							byteTmp,
							byteTmp.length,
							arrayoutBuffer,
							outBufferLength,
							intRtp1)) {
						return tempXML;
					}
				}
			}
			// On failures other than buffer-too-small, the still-zeroed buffer is parsed and gives
			// an empty string.
			tempXML = parseByteToString(arrayoutBuffer);
		} else {
			tempXML = "";
		}
		return tempXML;
	}

	/**
	 * Checks only whether the Wi-Fi network is connected, not whether it is the active network.
	 */
	private boolean isWifiConnect() {
		boolean isWifiConnect = false;
		NetworkInfo activeNetInfo = CustomApplication.getInstance()
				.getConnectivityManager()
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (activeNetInfo != null) {
			NetworkInfo.State state = activeNetInfo.getState();
			if (NetworkInfo.State.CONNECTED == state) {
				isWifiConnect = true;
			}
		}
		return isWifiConnect;
	}

	public void setCompressSuccess(boolean is) {
		this.mIsCompressSuccess = is;
	}

	public boolean isGetCompressSuccess() {
		return mIsCompressSuccess;
	}

	/**
	 * For a preset level, asks StreamConfig to apply it for the current network type. For custom,
	 * it writes the chosen resolution, frame rate and bitrate into the stored StreamPara and sends
	 * that, so getAbility must have stored a StreamPara and streamInfo must not be null.
	 */
	public boolean setQualityLevel(int qualityLevelType,
			QualityControl.CurStreamInfo streamInfo) {
		boolean isWifi = isWifiConnect();
		boolean bSuccess;
		IntValue outErrorCode = new IntValue();
		if (qualityLevelType == FinalInfo.QUALITY_TYPE_CUSTOM) {
			StreamPara streamPara = getAbilityAndStreamInfo()
					.getCurStreamPara();
			if (streamInfo.getStreamType() == FinalInfo.MAINSTREAM) {
				streamPara.SetResolution(FinalInfo.MAINSTREAM, streamInfo
						.getMainResolution().getIndex());
				streamPara.SetFrameRate(FinalInfo.MAINSTREAM, streamInfo
						.getMainFrameRate().getIndex());
				// A bitrate picked from the list is sent by index; without one, the user's typed
				// custom value is sent.
				if (null != streamInfo.getMainBitrate()) {
					streamPara.SetBitrate(FinalInfo.MAINSTREAM, streamInfo
							.getMainBitrate().getIndex());
				} else {
					streamPara.SetBitrateValue(FinalInfo.MAINSTREAM,
							streamInfo.getCustomMainBitrateValue());
				}
			} else {
				streamPara.SetResolution(FinalInfo.SUBSTREAM, streamInfo
						.getSubResolution().getIndex());
				streamPara.SetFrameRate(FinalInfo.SUBSTREAM, streamInfo
						.getSubFrameRate().getIndex());
				if (null != streamInfo.getSubBitrate()) {
					streamPara.SetBitrate(FinalInfo.SUBSTREAM, streamInfo
							.getSubBitrate().getIndex());
				} else {
					streamPara.SetBitrateValue(FinalInfo.SUBSTREAM,
							streamInfo.getCustomSubBitrateValue());
				}
			}
			bSuccess = mStreamConfig.setStreamParameter(streamPara);

		} else {
			if (isWifi) {
				bSuccess = mStreamConfig.setQualityLevel(qualityLevelType,
						0, outErrorCode);
			} else {
				bSuccess = mStreamConfig.setQualityLevel(qualityLevelType,
						1, outErrorCode);
			}
		}

		// Only on success does the stored level change. Clear switches playback to the main
		// stream, balance and fluent to the sub stream, and custom to the stream chosen in
		// streamInfo.
		if (bSuccess) {
			getAbilityAndStreamInfo().setCurQualityLevel(qualityLevelType);
			switch (qualityLevelType) {
			case FinalInfo.QUALITY_TYPE_CLEAR:
				setStreamType(FinalInfo.MAINSTREAM);
				break;
			case FinalInfo.QUALITY_TYPE_BALANCE:
			case FinalInfo.QUALITY_TYPE_FLUENT:
				setStreamType(FinalInfo.SUBSTREAM);
				break;
			case FinalInfo.QUALITY_TYPE_CUSTOM:
				setStreamType(streamInfo.getStreamType());
			default:
				break;
			}
			// Saves the updated stream type and channel to the database.
			AppManager.getInstance().getDbEngine().upDateChannel(this);
		}
		return bSuccess;
	}

	public void initStreamInfo() {
		// Balance; since it is not custom, the next getAbility replaces it with the device's
		// value.
		getAbilityAndStreamInfo().setCurQualityLevel(FinalInfo.QUALITY_TYPE_BALANCE);
	}

	/**
	 * Channels match on device ID, channel type and channel number only; name, stream type and
	 * state are ignored. Null never matches.
	 */
	public boolean isSameChannel(ChannelInfo channel) {
		if ((null != channel)
				&& (channel.getDeviceID() == this.getDeviceID())
				&& (channel.getChannelType() == this.getChannelType())
				&& (channel.getChannelNo() == this.getChannelNo())) {
			return true;
		}
		return false;

	}
}

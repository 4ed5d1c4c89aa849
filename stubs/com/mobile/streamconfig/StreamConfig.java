/*
 * Replacement for the stream-settings library, written from the app's calls: a channel's stream
 * ability and its quality level. Resolution codes: 1 CIF, 2 4CIF, 3 720p, 4 960p, 5 1080p.
 * Quality levels: 0 clear (main stream), 1 balance and 2 fluent (sub stream), 3 custom; each
 * preset has values for Wi-Fi (network type 0) and other networks (1).
 */
package com.mobile.streamconfig;

import com.hikvision.netsdk.NET_DVR_COMPRESSIONCFG_V30;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class StreamConfig {
	/** PRESETS[level][network type] = resolution code, frame-rate index, bitrate index. */
	private static final int[][][] PRESETS = {
			{ { 3, 5, 6 }, { 3, 4, 5 } },
			{ { 2, 4, 4 }, { 2, 3, 3 } },
			{ { 1, 3, 2 }, { 1, 2, 1 } } };
	private static final String[] STREAM_TAGS = { "MainStream", "SubStream" };

	private final int mChannelNo;
	private final IGetVideoAbility mVideoAbility;
	private final IGetCompressInfo mGetCompressInfo;
	private final ISetCompressInfo mSetCompressInfo;
	private Resolution[][] mResolutions;
	private StreamPara mStreamPara;

	public StreamConfig(int channelNo, IGetVideoAbility videoAbility,
			IGetCompressInfo getCompressInfo, ISetCompressInfo setCompressInfo) {
		mChannelNo = channelNo;
		mVideoAbility = videoAbility;
		mGetCompressInfo = getCompressInfo;
		mSetCompressInfo = setCompressInfo;
	}

	public boolean isSupportSubStream() {
		return getSupportedResolutions(1).length > 0;
	}

	/**
	 * The resolutions of stream 0 (main) or 1 (sub) that the ability XML lists; none when it
	 * can't be read. A good read is kept.
	 */
	public Resolution[] getSupportedResolutions(int stream) {
		if (mResolutions == null) {
			try {
				String xml = mVideoAbility.GetVideoAbilityImpl(mChannelNo);
				Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
						.parse(new InputSource(new StringReader(xml)));
				Resolution[][] resolutions = new Resolution[2][];
				for (int i = 0; i < 2; i++) {
					NodeList streams = document.getElementsByTagName(STREAM_TAGS[i]);
					NodeList codes = streams.getLength() == 0 ? streams
							: ((Element) streams.item(0)).getElementsByTagName("Resolution");
					resolutions[i] = new Resolution[codes.getLength()];
					for (int j = 0; j < codes.getLength(); j++) {
						resolutions[i][j] = new Resolution(
								Integer.parseInt(codes.item(j).getTextContent().trim()));
					}
				}
				mResolutions = resolutions;
			} catch (Exception e) {
				return new Resolution[0];
			}
		}
		return mResolutions[stream];
	}

	/**
	 * Custom needs a main-stream resolution; a preset needs the resolutions of both its network
	 * types on its stream.
	 */
	public boolean isSupportQualityLevel(int level) {
		if (level == 3) {
			return getSupportedResolutions(0).length > 0;
		}
		for (int[] preset : PRESETS[level]) {
			if (!isSupportedResolution(streamOf(level), preset[0])) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Reads the compression and returns the level of the stream type whose preset it matches, 3
	 * when none does, 0xFF when it can't be read.
	 */
	public int getQualityLevel(int streamType, int netType) {
		NET_DVR_COMPRESSIONCFG_V30 config = new NET_DVR_COMPRESSIONCFG_V30();
		if (mGetCompressInfo.GetCompressInfoImpl(mChannelNo, config) != 0) {
			return 0xFF;
		}
		mStreamPara = new StreamPara(config);
		for (int level = 0; level < PRESETS.length; level++) {
			int[] preset = PRESETS[level][netType];
			if (streamOf(level) == streamType && config.dwBitrateValue[streamType] == 0
					&& config.byResolution[streamType] == preset[0]
					&& config.byFrameRate[streamType] == preset[1]
					&& config.byBitrate[streamType] == preset[2]) {
				return level;
			}
		}
		return 3;
	}

	/** The compression of the last good read, or null. */
	public StreamPara getStreamParameter() {
		return mStreamPara;
	}

	public boolean setStreamParameter(StreamPara para) {
		return mSetCompressInfo.SetCompressInfoImpl(mChannelNo, para.getConfig()) == 0;
	}

	/**
	 * Writes the preset of a level 0 to 2 for the network type onto the channel's current
	 * compression; outError gets 0 or the device's error code.
	 */
	public boolean setQualityLevel(int level, int netType, IntValue outError) {
		NET_DVR_COMPRESSIONCFG_V30 config = new NET_DVR_COMPRESSIONCFG_V30();
		int error = mGetCompressInfo.GetCompressInfoImpl(mChannelNo, config);
		if (error == 0) {
			StreamPara para = new StreamPara(config);
			int[] preset = PRESETS[level][netType];
			para.SetResolution(streamOf(level), preset[0]);
			para.SetFrameRate(streamOf(level), preset[1]);
			para.SetBitrate(streamOf(level), preset[2]);
			error = mSetCompressInfo.SetCompressInfoImpl(mChannelNo, config);
		}
		outError.value = error;
		return error == 0;
	}

	private static int streamOf(int level) {
		return level == 0 ? 0 : 1;
	}

	private boolean isSupportedResolution(int stream, int code) {
		for (Resolution resolution : getSupportedResolutions(stream)) {
			if (resolution.getIndex() == code) {
				return true;
			}
		}
		return false;
	}
}

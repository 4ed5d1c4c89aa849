/*
 * Holds app-wide constants: package name and store link, frame indices, intent keys, connection
 * modes and ports, channel and quality codes, colors, and stream and voice command codes. It also
 * holds two static flags with setters and getters that any caller can read or change. All members
 * are static, so callers use them without an instance.
 */
package com.elvoro.NuvicoHD.util;

public class FinalInfo {
	public static final String TRUCK_PACKAGE_NAME = "com.elvoro.NuvicoHD";
	public static final String UPDATE_URI = "http://market.android.com/details?id=com.elvoro.NuvicoHD";
	/**
	 * The four frame indices are distinct values from 0 to 3, so they can serve as positions or
	 * switch cases.
	 */
	public static final int FRAME_LIVE = 0;
	public static final int FRAME_PLAYBACK = 1;
	public static final int FRAME_SETTING = 2;
	public static final int FRAME_ALARM = 3; 
	public static final String TEST_TAG = "TEST_DBEG";
	public static final String LOCAL_ZH_CN = "zh_CN";
	public static final String FRAGMENT_TAG_KEY = "fragment_tag_key";
	public static final String SETTINGS_LIST_ITEM_KEY = "item";
	public static final String SETTINGS_FAVORITE_LIST_ITEM_KEY = "favorite_item";
	public static final String IS_FAVORITE_SAVED_INTENT_KEY = "favorited_saved"; 
	public static final String ALARMMS_LIST_ITEM_KEY = "alarm_item";
	public static final String SETTINGS_DEVICE_LIST_ITEM_KEY = "device_item";
	/**
	 * Holds one space, not a zero-length string, so isEmpty() on it returns false.
	 */
	public static final String EMPTY_STRING = " ";	
	public static final String MY_VIEW_NAME = "my_view_name";
	/**
	 * The three connection modes are numbered 0 to 2, and the ports below are named after two of
	 * them. REG_MODE_IP_DOMAIN shares the value 1 with IP_DOMAIN_MODE.
	 */
	public static final int IP_DOMAIN_MODE = 1;
	public static final int EASY_DDNS_MODE = 0;
	public static final int IPSERVER_MODE = 2;	
	public static final int IPSERVER_PORT = 7071;		
	public static final int EASY_DDNS_PORT = 80;
	public static final int REALPLAY_CAMERA_SHOT = 2;
	public static final int PLAYBACK_CAMERA_SHOT = 11;
	/**
	 * CHANNEL_UNENABLE and CHANNEL_TYPE_ANALOG are both 0, so a bare 0 can't be told apart without
	 * knowing which field it came from.
	 */
	public static final int CHANNEL_UNENABLE = 0;	
	public static final int CHANNEL_TYPE_ANALOG = 0;
	public static final int CHANNEL_TYPE_DIGIT = 1;
	public static final int CHANNEL_TYPE_ZERO = 2;
	public static final int QUALITY_TYPE_CLEAR = 0;
	public static final int QUALITY_TYPE_BALANCE = 1;
	public static final int QUALITY_TYPE_FLUENT = 2;
	public static final int QUALITY_TYPE_CUSTOM = 3;
	/**
	 * Unlike its neighbours this is not final, so any code can reassign it, and later readers see
	 * the new color.
	 */
	public static int SELECTED_COLOR = 0xffee6666;
	public static final int GRAY_COLOR = -4144960;
	public static final int RED_COLOR = -65536;
	public static final int BLACK_COLOR = 0xff606060;
	public static final int REG_MODE_IP_DOMAIN = 1;
	public static final boolean DEBUG = false;
	public static final int MAINSTREAM = 0;
	public static final int SUBSTREAM = 1;
	public static final int START_TWOWAY_VOICE_TALK = 0;
	public static final int STOP_TWOWAY_VOICE_TALK = 1;
	public static final int START_LIVEVIEW_SELECTED_VOICE = 3;	
	public static final int PLAYBACK_PAUSE_RESUME = 12;
	public static final int FAVORITE_ACTIVITY = 2;
	public static final int PICKER_ACTIVITY = 1;
	
	public static enum GROUPTYPE {
		MY_VIEW,
		MY_CAMEAR,
		DEVICE
	}
	/**
	 * Process-wide flag that is false until setBookmarkAction is called, then keeps its last value
	 * until it is set again.
	 */
	private static boolean mCurrentActionIsBookmark = false;
	
	public static void setBookmarkAction(boolean isBookmark) {
		mCurrentActionIsBookmark = isBookmark;
	}
	public static boolean isBookmark() {
		return mCurrentActionIsBookmark;
	}
	
	/**
	 * Starts true and holds whatever setLivePlayBackButtonEnable last stored.
	 */
	private static boolean mLivePlayBackButtonEnable = true;
	public static void setLivePlayBackButtonEnable(boolean is) {
		mLivePlayBackButtonEnable = is;
	}
	public static boolean isLivePlayBackButtonEnable() {
		return mLivePlayBackButtonEnable;
	}
}

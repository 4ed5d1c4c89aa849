package com.elvoro.NuvicoHD.app;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;

import com.elvoro.NuvicoHD.manager.AppManager;

/**
 * The application: remembers the versionCode the app last ran with, then sets up AppManager, which
 * opens the database and loads the saved devices.
 */
public class CustomApplication extends Application {
	private static final String PREFERENCE_FILE_APP = "app";
	private static final String PREFERENCE_KEY_VERSION_CODE = "version_code";
	private static CustomApplication sInstance;

	private int mLastVersionCode = 0;

	public static CustomApplication getInstance() {
		return sInstance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		sInstance = this;
		// Read before the current versionCode is stored, and before the database opens, because
		// DatabaseHelper.onUpgrade decides on it. 0 on a first run.
		SharedPreferences preferences = getSharedPreferences(PREFERENCE_FILE_APP, MODE_PRIVATE);
		mLastVersionCode = preferences.getInt(PREFERENCE_KEY_VERSION_CODE, 0);
		try {
			int versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
			preferences.edit().putInt(PREFERENCE_KEY_VERSION_CODE, versionCode).commit();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		AppManager.getInstance().init(this);
	}

	public int getLastVersionCode() {
		return mLastVersionCode;
	}

	public ConnectivityManager getConnectivityManager() {
		return (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
	}
}

/*
 * Creates and migrates the app's SQLite schema through Android's SQLiteOpenHelper, using the file
 * name and schema version from HKDBDec. On first open, onCreate builds six tables in turn:
 * devices, channels, bookmarks, bookmark items, local settings and saved live-play items. On an
 * upgrade from schema version 2, the stored device rows are read back as they are and rewritten
 * through DeviceInfoAdapter, whose write path encrypts the password. This pass is skipped only
 * when the last app version code is 3 and the package is the TRUCK_PACKAGE_NAME one. Each create
 * helper catches its own SQL error and returns false, and onCreate does not look at these results.
 */
package com.elvoro.NuvicoHD.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elvoro.NuvicoHD.app.CustomApplication;
import com.elvoro.NuvicoHD.device.DeviceInfo;
import com.elvoro.NuvicoHD.util.FinalInfo;

import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper {
	public final String TAG = "DatabaseHelper";
	/**
	 * Compared against the last app version code in onUpgrade; that version code together with the
	 * TRUCK_PACKAGE_NAME package is the only case in which a version 2 database skips the password
	 * rewrite.
	 */
	private static final int ENCRYPT_APP_VERSION_CODE_V3_2 = 3;

	/**
	 * 数据库版本
	 */
	private static final int VERSION2 = 2;

	public DatabaseHelper(Context context) {
		// The helper only records the name and version here; the file is opened, and onCreate or
		// onUpgrade run, on the first getWritableDatabase or getReadableDatabase call.
		super(context, HKDBDec.DATABASE_NAME, null, HKDBDec.DATABASE_VERSION);
	}

	/**
	 * Runs once, when the database file has no schema yet; each create step has its own try/catch,
	 * so a failed CREATE leaves that one table missing without stopping the rest.
	 */
	public void onCreate(SQLiteDatabase db) {
		createDeviceTable(db);
		createChannelTable(db);
		createBookmarkTable(db);
		createBookmarkItemTable(db);
		createLocalConfigureTable(db);
		createSaveLivePlayItemTable(db);
	}

	/**
	 * Example: a version 2 database opened with last version code 2 enters the branch whatever the
	 * package; with last version code 3 it enters only when the package name differs from
	 * TRUCK_PACKAGE_NAME. Any other oldVersion leaves the stored data unchanged.
	 */
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		/**
		 * 数据库版本升级
		 */
		if (oldVersion == VERSION2 && (CustomApplication.getInstance().getLastVersionCode() != ENCRYPT_APP_VERSION_CODE_V3_2 || !FinalInfo.TRUCK_PACKAGE_NAME.equals(CustomApplication.getInstance().getPackageName()))) {
			// 数据库版本是2且不是加密版本升级时需要将数据库中密码重新加密
			ArrayList<DeviceInfo> deviceList = new ArrayList<DeviceInfo>();
			DeviceInfoAdapter deviceInfoAdapter = new DeviceInfoAdapter(db);
			// false asks for the stored password strings as they are, so the update below encrypts
			// the value that was on disk rather than a decrypted one.
			deviceInfoAdapter.getDeviceList(deviceList, false);
			for (DeviceInfo d : deviceList) {
				// updateDevice rebuilds every column from the DeviceInfo, so besides the password,
				// the alarm, push and reserve columns are reset to 0 or empty text.
				deviceInfoAdapter.updateDevice(d);
			}
		}
	}

	private boolean createDeviceTable(SQLiteDatabase db) {

		boolean sRet = false;
		// Column names come from DeviceInfoAdapter, so the schema and that adapter's reads and
		// writes share one spelling; nDeviceID autoincrements, and an insert without a name or
		// alias fails on the not null rules.
		String deviceinfo_sql = "CREATE TABLE " + DeviceInfoAdapter.TABLE_NAME
				+ " (" + DeviceInfoAdapter.ID + " INTEGER primary key autoincrement, "
				+ DeviceInfoAdapter.DEVICENAME + " text not null, "
				+ DeviceInfoAdapter.DEVICE_ALIAS_NAME + " text not null, "
				+ DeviceInfoAdapter.DEVICESERIALNO + " text ," 
				+ DeviceInfoAdapter.DEVICETYPE + " INTEGER, "
				+ DeviceInfoAdapter.REGMODE + " INTEGER, "
				+ DeviceInfoAdapter.DEVICEADDR + " text, "
				+ DeviceInfoAdapter.DEVICEPORT + " INTEGER, "
				+ DeviceInfoAdapter.DEVICELOGNAME + " text, "
				+ DeviceInfoAdapter.DEVICELOGPWD + " text, "
				+ DeviceInfoAdapter.CHANNELNUM + " INTEGER, "
				+ DeviceInfoAdapter.STARTCHAN + " INTEGER, "
				+ DeviceInfoAdapter.IPCHANNELNUM + " INTEGER, "
				+ DeviceInfoAdapter.STARTIPCHAN + " INTEGER, "
				+ DeviceInfoAdapter.DDNSADDRESS + " text ,"
				+ DeviceInfoAdapter.DDNSPORT + " INTEGER, "
				+ DeviceInfoAdapter.ALARMRCVFLAG + " INTEGER, "
				+ DeviceInfoAdapter.MSGPUSHFLAG + " INTEGER, "
				+ DeviceInfoAdapter.RESERVE1 + " INTEGER, "
				+ DeviceInfoAdapter.RESERVE2 + " INTEGER, "
				+ DeviceInfoAdapter.RESERVE3 + " INTEGER, "
				+ DeviceInfoAdapter.RESERVECHAR1 + " text, "
				+ DeviceInfoAdapter.RESERVECHAR2 + " text, "
				+ DeviceInfoAdapter.RESERVECHAR3 + " text );";
		// Any SQL error, such as the table already existing, is caught and turned into false.
		try {
			db.execSQL(deviceinfo_sql);
			sRet = true;
		} catch (Exception e) {
			sRet = false;
		}

		return sRet;
	}

	private boolean createChannelTable(SQLiteDatabase db) {
		boolean sRet = false;
		// Channel rows have no primary key and are tied to a device only through nDeviceID, so the
		// schema itself does not reject duplicate rows.
		String channelinfo_sql = "CREATE TABLE channelinfo"
				+ " (nDeviceID INTEGER, "
				+ "nChannelNo INTEGER, "
				+ "chChannelName text, "
				+ "nStreamType INTEGER, "
				+ "nEnable INTEGER, "
				+ "nFavorited INTEGER, "
				+ "nReserve1 INTEGER, "
				+ "nReserve2 INTEGER, "
				+ "chReserve1 text ,"
				+ "chReserve2 text );";
		try {
			db.execSQL(channelinfo_sql);
			sRet = true;
		} catch (Exception e) {
			sRet = false;
		}
		return sRet;
	}

	private boolean createBookmarkTable(SQLiteDatabase db) {
		boolean sRet = false;
		// nBookMarkID autoincrements and is the value that bookmarkiteminfo rows carry to point at
		// their bookmark.
		String bookmarkinfo_sql = "CREATE TABLE bookmarkinfo"
				+ " (nBookMarkID INTEGER primary key autoincrement, "
				+ "chBookMarkName text not null, "
				+ "nReserve1 INTEGER, "
				+ "nReserve2 INTEGER, "
				+ "chReserve1 text ,"
				+ "chReserve2 text );";
		try {
			db.execSQL(bookmarkinfo_sql);
			sRet = true;
		} catch (Exception e) {
			sRet = false;
		}
		return sRet;
	}

	private boolean createBookmarkItemTable(SQLiteDatabase db) {
		boolean sRet = false;
		// Each row places one device channel, with a window position and stream type, inside the
		// bookmark named by nBookMarkID; the table has no key of its own.
		String bookmarkiteminfo_sql = "CREATE TABLE bookmarkiteminfo"
				+ " (nBookMarkID INTEGER, "
				+ "nDeviceID INTEGER ,"
				+ "nChannelNo INTEGER ,"
				+ "nWindowSerialNo INTEGER ,"
				+ "nStreamType INTEGER, "
				+ "nReserve1 INTEGER, "
				+ "nReserve2 INTEGER, "
				+ "chReserve1 text ,"
				+ "chReserve2 text );";
		
		try {
			db.execSQL(bookmarkiteminfo_sql);
			sRet = true;
		} catch (Exception e) {
			sRet = false;
		}

		return sRet;
	}

	private boolean createLocalConfigureTable(SQLiteDatabase db) {
		boolean sRet = false;
		// Holds the protection switch and its password; nothing in the schema limits the table to
		// one row.
		String localconfigure_sql = "CREATE TABLE "
				+ "localconfigure ("
				+ "nOpenProtect INTEGER, "
				+ "chPassword text ,"
				+ "nReserve1 INTEGER, "
				+ "nReserve2 INTEGER, "
				+ "chReserve1 text ,"
				+ "chReserve2 text );";

		try {
			db.execSQL(localconfigure_sql);
			sRet = true;
		} catch (Exception e) {
			sRet = false;
		}

		return sRet;
	}

	private boolean createSaveLivePlayItemTable(SQLiteDatabase db) {
		boolean sRet = false;
		// Same columns as bookmarkiteminfo minus nBookMarkID, so the saved live-play layout is a
		// single list of device, channel, window and stream rows.
		String saveliveplayiteminfo_sql = "CREATE TABLE "
				+ "saveliveplayiteminfo ("
				+ "nDeviceID INTEGER, "
				+ "nChannelNo INTEGER, "
				+ "nWindowSerialNo INTEGER, "
				+ "nStreamType INTEGER, "
				+ "nReserve1 INTEGER, "
				+ "nReserve2 INTEGER, "
				+ "chReserve1 text, "
				+ "chReserve2 text );";

		try {
			db.execSQL(saveliveplayiteminfo_sql);
			sRet = true;
		} catch (Exception e) {
			sRet = false;
		}

		return sRet;
	}

}

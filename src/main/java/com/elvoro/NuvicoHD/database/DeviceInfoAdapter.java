/*
 * Maps DeviceInfo objects to rows of the deviceinfo table and back, on a SQLiteDatabase supplied
 * by its caller. Writes go through getDeviceDbValues, which encrypts the login password with
 * StringEncrypter and resets the alarm, push and reserve columns to 0 or empty text. Reads copy
 * each row into a new DeviceInfo and decrypt the password only when asked. DatabaseHelper uses the
 * column constants to build the table; DbEngine and DatabaseHelper's upgrade path call the read
 * and write methods. The adapter never opens or closes the database.
 */
package com.elvoro.NuvicoHD.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.elvoro.NuvicoHD.device.DeviceInfo;
import com.elvoro.NuvicoHD.encrypt.StringEncrypter;

import java.util.ArrayList;

public class DeviceInfoAdapter {
	/**
	 * These names are shared with DatabaseHelper's CREATE TABLE; renaming one without a schema
	 * migration breaks reads and writes against existing files.
	 */
	public static final String TABLE_NAME = "deviceinfo";

	/**
	 * 设备ID
	 */
	public static final String ID = "nDeviceID";    

	/**
	 * 设备名称
	 */
	public static final String DEVICENAME = "chDeviceName";

	/**
	 * 设备别名
	 */
	public static final String DEVICE_ALIAS_NAME = "chDeviceAliasName";

	/**
	 * 设备序列号
	 */
	public static final String DEVICESERIALNO = "chDeviceSerialNo";

	/**
	 * 设备类型
	 */
	public static final String DEVICETYPE = "nDeviceType";

	/**
	 * 注册模式 0:IP   1：domain
	 */
	public static final String REGMODE = "nRegMode";

	/**
	 * 设备地址
	 */
	public static final String DEVICEADDR = "chDeviceAddr";

	/**
	 * 设备端口
	 */
	public static final String DEVICEPORT = "nDevicePort";

	/**
	 * 设备用户名
	 */
	public static final String DEVICELOGNAME = "chDeviceLoginName";

	/**
	 * 设备密码
	 */
	public static final String DEVICELOGPWD = "chDeviceLoginPwd";

	/**
	 * 通道数
	 */
	public static final String CHANNELNUM = "nChannelNum";

	/**
	 * 起始通道号
	 */
	public static final String STARTCHAN = "nStartChan";

	/**
	 * IP通道数
	 */
	public static final String IPCHANNELNUM = "nIPChannelNum";

	/**
	 * 起始数字通道号
	 */
	public static final String STARTIPCHAN = "nStartIPChan";

	/**
	 * DDNS地址
	 */
	public static final String DDNSADDRESS = "chDDNSAddress";

	/**
	 * DDNS端口
	 */
	public static final String DDNSPORT = "nDDNSPort";

	/**
	 * 是否接受报警  0:不接收 1:接收
	 */
	public static final String ALARMRCVFLAG = "nAlarmRcvFlag";

	/**
	 * 是否接受推送消息  0:不接收 1:接收
	 */
	public static final String MSGPUSHFLAG = "nMsgPushFlag";

	/**
	 * 预留字段
	 */
	public static final String RESERVE1 = "nReserve1";
	public static final String RESERVE2 = "nReserve2";
	public static final String RESERVE3 = "nReserve3";
	public static final String RESERVECHAR1 = "chReserve1";
	public static final String RESERVECHAR2 = "chReserve2";
	public static final String RESERVECHAR3 = "chReserve3";

	/**
	 * Supplied by the caller, which opens it beforehand and closes it afterwards.
	 */
	private SQLiteDatabase mDb= null;

	// TAG for debugging this class
	private static final String TAG = "DeviceInfoAdapter";

	/**
	 * 查询的列
	 */          

	private final String[] mTableHeader = {
			ID,        
			DEVICENAME, 
			DEVICE_ALIAS_NAME,
			DEVICESERIALNO,
			DEVICETYPE,
			REGMODE,
			DEVICEADDR,
			DEVICEPORT,
			DEVICELOGNAME,
			DEVICELOGPWD,
			CHANNELNUM,
			STARTCHAN,
			IPCHANNELNUM,
			STARTIPCHAN,
			DDNSADDRESS,
			DDNSPORT,
			ALARMRCVFLAG,
			MSGPUSHFLAG,
			RESERVE1,
			RESERVE2,
			RESERVE3,
			RESERVECHAR1,
			RESERVECHAR2,
			RESERVECHAR3            
	};

	public  DeviceInfoAdapter(SQLiteDatabase db) {
		mDb = db;
	}

	/**
	 * nDeviceID is not put in the values, so SQLite assigns the next autoincrement value; the
	 * result is that new row ID, or -1 on failure.
	 */
	public long addDevice( DeviceInfo dev) 
	{
		ContentValues initialValues = getDeviceDbValues(dev);       
		return   mDb.insert(TABLE_NAME, null, initialValues);     
	}

	public boolean removeDevice(long devID)
	{
		// The long ID is concatenated into the WHERE clause, e.g. ID 5 gives nDeviceID=5; true
		// only if at least one row was deleted.
		int nResult = mDb.delete(TABLE_NAME, ID + "=" + devID, null);

		return nResult > 0;
	}

	public boolean updateDevice(DeviceInfo dev)         
	{
		ContentValues initialValues = getDeviceDbValues(dev); 
		// Every column except nDeviceID is overwritten from dev, and false means no row had that
		// ID. If encryption failed, the password column is absent from the values and keeps its
		// stored value.
		int row = mDb.update(TABLE_NAME, initialValues, ID + "=" + dev.getID(), null);      
		return  row > 0;
	}

	public boolean getDeviceList(ArrayList<DeviceInfo> deviceList, boolean isNeedDecrypt)        
	{
		Cursor dbCursor;
		try {
			// Uses mTableHeader as the projection, with no selection or ORDER BY, so every device
			// comes back in whatever order SQLite returns them; a null cursor or SQLiteException
			// ends with false.
			dbCursor = mDb.query(TABLE_NAME, mTableHeader,null, null, null, null, null);
			if (dbCursor == null)    
				return false;
		} catch (SQLiteException e) {
			e.printStackTrace();
			return false;
		}

		// An empty table skips the loop and still returns true; rows are appended to whatever
		// deviceList already holds.
		if (dbCursor.moveToFirst()) {
			do {
				DeviceInfo device = new DeviceInfo();

				// Indexes follow the order of mTableHeader, so moving a name there shifts these
				// reads; indexes 16 and above (alarm, push and reserve columns) are never read
				// back.
				long deviceID = dbCursor.getLong(0);
				String deviceName = dbCursor.getString(1);
				String deviceAliasName = dbCursor.getString(2);
				String deviceSerialNo = dbCursor.getString(3);
				int deviceType = dbCursor.getInt(4);
				int regMode = dbCursor.getInt(5);
				String deviceAddr = dbCursor.getString(6);
				int devicePort = dbCursor.getInt(7);
				String deviceLoginName = dbCursor.getString(8);
				String deviceLoginPwd = dbCursor.getString(9);
				int channelNum = dbCursor.getInt(10);
				int startChan = dbCursor.getInt(11);
				int IPChannelNum = dbCursor.getInt(12);
				int startIPChan = dbCursor.getInt(13);
				String DDNSAddr = dbCursor.getString(14);
				int DDNSPort = dbCursor.getInt(15);

				device.setID(deviceID);
				device.setName(deviceName);
				device.setAliasName(deviceAliasName);
				device.setSerialNo(deviceSerialNo);
				device.setType(deviceType);
				device.setRegMode(regMode);
				device.setAddress(deviceAddr);
				device.setPort(devicePort);
				device.setUserName(deviceLoginName);
				// With decryption, a value that fails to decrypt leaves the password unset on the
				// new DeviceInfo, and the row is still added. Without it, the stored string is
				// handed on unchanged, which is how the upgrade path gets raw values to
				// re-encrypt.
				if(isNeedDecrypt){
					try {
						String pwd = StringEncrypter.getInstance().decrypt(deviceLoginPwd);
						device.setPassword(pwd);
					} catch (StringEncrypter.EncryptionException e) {
						e.printStackTrace();
					}
				}else{
					device.setPassword(deviceLoginPwd);
				}

				device.setChannelNum(channelNum);
				device.setStartChan(startChan);
				device.setIPChannelNum(IPChannelNum);
				device.setStartIPChan(startIPChan);
				device.setDDNSAddress(DDNSAddr);
				device.setDDNSPort(DDNSPort);

				deviceList.add(device);

			} while (dbCursor.moveToNext());
		}

		dbCursor.close();
		return true;
	}

	private ContentValues getDeviceDbValues(DeviceInfo dev)
	{
		ContentValues initialValues = new ContentValues();

		initialValues.put(DEVICENAME, dev.getName() );
		initialValues.put(DEVICE_ALIAS_NAME, dev.getAliasName());
		initialValues.put(DEVICESERIALNO, dev.getSerialNo());
		initialValues.put(DEVICETYPE, dev.getType());
		initialValues.put(REGMODE, dev.getRegMode());
		initialValues.put(DEVICEADDR, dev.getAddress());
		initialValues.put(DEVICEPORT, dev.getPort());
		initialValues.put(DEVICELOGNAME, dev.getUserName());
		try {
			// On EncryptionException no password is put: an insert then stores NULL in that
			// column, and an update leaves the old value in place.
			String pwd = StringEncrypter.getInstance().encrypt(dev.getPassword());
			initialValues.put(DEVICELOGPWD, pwd);
		} catch (StringEncrypter.EncryptionException e) {
			e.printStackTrace();
		}
		initialValues.put(CHANNELNUM, dev.getChannelNum());
		initialValues.put(STARTCHAN, dev.getStartChan());
		initialValues.put(IPCHANNELNUM, dev.getIPChannelNum());
		initialValues.put(STARTIPCHAN, dev.getStartIPChan());
		initialValues.put(DDNSADDRESS, dev.getDDNSAddress());
		initialValues.put(DDNSPORT, dev.getDDNSPort());
		// These eight columns get fixed defaults on every insert and update, so any other value in
		// them is replaced the next time the device is written.
		initialValues.put(ALARMRCVFLAG, 0 );
		initialValues.put(MSGPUSHFLAG, 0 );
		initialValues.put(RESERVE1, 0);
		initialValues.put(RESERVE2, 0);
		initialValues.put(RESERVE3, 0);
		initialValues.put(RESERVECHAR1, "");
		initialValues.put(RESERVECHAR2, "");
		initialValues.put(RESERVECHAR3, "");

		return initialValues;

	}
}

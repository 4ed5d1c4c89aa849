/*
 * Maps ChannelInfo objects to channelinfo rows and back. Inserts and updates share one value
 * builder for the non-key columns, and inserts add the three key columns on top. Reading a
 * device's channels rebuilds ChannelInfo objects in rowid order and links each one back to the
 * DeviceInfo it was read for.
 */
package com.elvoro.NuvicoHD.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elvoro.NuvicoHD.device.ChannelInfo;
import com.elvoro.NuvicoHD.device.DeviceInfo;

import java.util.Vector;

/**
 * Reads and writes rows of the channelinfo table. A channel is known by device ID, channel number
 * and channel type; the type is kept in nReserve1 and the name-updated flag in nReserve2.
 */
public class ChannelInfoAdapter {
	public static final String TABLE_NAME = "channelinfo";
	/**
	 * The three-column key; a device can hold two channels with the same number when their types
	 * differ.
	 */
	private static final String WHERE_CHANNEL = "nDeviceID=? AND nChannelNo=? AND nReserve1=?";

	/**
	 * Read by position in getChannelVector: 0 number, 1 name, 2 stream type, 3 enable, 4 favorite,
	 * 5 type, 6 name-updated.
	 */
	private final String[] mTableHeader = { "nChannelNo", "chChannelName", "nStreamType",
			"nEnable", "nFavorited", "nReserve1", "nReserve2" };

	private SQLiteDatabase mDb = null;

	public ChannelInfoAdapter(SQLiteDatabase db) {
		mDb = db;
	}

	public void addChannels(DeviceInfo device) {
		for (ChannelInfo channel : device.getChannelVector()) {
			// The key columns are added here, not in getChannelDbValues, so updateChannel never
			// rewrites a channel's key.
			ContentValues values = getChannelDbValues(channel);
			values.put("nDeviceID", device.getID());
			values.put("nChannelNo", channel.getChannelNo());
			values.put("nReserve1", channel.getChannelType());
			// The insert result is not checked, so a failed row is skipped silently.
			mDb.insert(TABLE_NAME, null, values);
		}
	}

	public void removeChannels(long deviceID) {
		mDb.delete(TABLE_NAME, "nDeviceID=?", new String[] { String.valueOf(deviceID) });
	}

	public boolean updateChannel(ChannelInfo channel) {
		String[] args = { String.valueOf(channel.getDeviceID()),
				String.valueOf(channel.getChannelNo()), String.valueOf(channel.getChannelType()) };
		// False when no row has that device, number and type.
		return mDb.update(TABLE_NAME, getChannelDbValues(channel), WHERE_CHANNEL, args) > 0;
	}

	public Vector<ChannelInfo> getChannelVector(DeviceInfo device) {
		Vector<ChannelInfo> channels = new Vector<ChannelInfo>();
		Cursor cursor = mDb.query(TABLE_NAME, mTableHeader, "nDeviceID=?",
				new String[] { String.valueOf(device.getID()) }, null, null, "rowid");
		while (cursor.moveToNext()) {
			// The cursor indices are reordered into the constructor's order: name, stream type,
			// type, number, then enable as a boolean.
			ChannelInfo channel = new ChannelInfo(device.getID(), cursor.getString(1),
					cursor.getInt(2), cursor.getInt(5), cursor.getInt(0), cursor.getInt(3) != 0);
			channel.setIsFavorite(cursor.getInt(4) != 0);
			channel.setIsNameUpdated(cursor.getInt(6) != 0);
			channel.setDevice(device);
			channels.add(channel);
		}
		cursor.close();
		return channels;
	}

	/**
	 * Holds only the editable columns; each boolean is stored as 1 or 0.
	 */
	private ContentValues getChannelDbValues(ChannelInfo channel) {
		ContentValues values = new ContentValues();
		values.put("chChannelName", channel.getName());
		values.put("nStreamType", channel.getStreamType());
		values.put("nEnable", channel.isEnable() ? 1 : 0);
		values.put("nFavorited", channel.isFavorite() ? 1 : 0);
		values.put("nReserve2", channel.isNameUpdated() ? 1 : 0);
		return values;
	}
}

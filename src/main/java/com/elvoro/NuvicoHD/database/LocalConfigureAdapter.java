package com.elvoro.NuvicoHD.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elvoro.NuvicoHD.local.LocalConfigureInfo;

import java.util.ArrayList;

/**
 * Reads and writes the localconfigure table, which holds one row: the open-protect flag and its
 * password.
 */
public class LocalConfigureAdapter {
	public static final String TABLE_NAME = "localconfigure";

	private SQLiteDatabase mDb = null;

	public LocalConfigureAdapter(SQLiteDatabase db) {
		mDb = db;
	}

	/**
	 * @return the row ID, or -1 when the row was not added
	 */
	public long addLocalConfigureInfo(LocalConfigureInfo local) {
		return mDb.insert(TABLE_NAME, null, getLocalDbValues(local));
	}

	/**
	 * @return the number of rows changed
	 */
	public int upDateLocalInfo(LocalConfigureInfo local) {
		return mDb.update(TABLE_NAME, getLocalDbValues(local), null, null);
	}

	public boolean getLocalConfigureInfo(ArrayList<LocalConfigureInfo> localList) {
		Cursor cursor = mDb.query(TABLE_NAME, new String[] { "nOpenProtect", "chPassword" }, null,
				null, null, null, null);
		while (cursor.moveToNext()) {
			LocalConfigureInfo local = new LocalConfigureInfo();
			local.setOpenProtect(cursor.getInt(0) != 0);
			local.setPassword(cursor.getString(1));
			localList.add(local);
		}
		cursor.close();
		return true;
	}

	public boolean deleteDateLocalInfo() {
		mDb.delete(TABLE_NAME, null, null);
		return true;
	}

	private ContentValues getLocalDbValues(LocalConfigureInfo local) {
		ContentValues values = new ContentValues();
		values.put("nOpenProtect", local.isOpenProtect() ? 1 : 0);
		values.put("chPassword", local.getPassword());
		return values;
	}
}

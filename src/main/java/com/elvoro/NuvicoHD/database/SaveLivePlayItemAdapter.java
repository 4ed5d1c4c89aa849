package com.elvoro.NuvicoHD.database;

import android.database.sqlite.SQLiteDatabase;

import com.elvoro.NuvicoHD.favorite.BookMarkInfo;

/**
 * Reads and writes rows of the saveliveplayiteminfo table: the channels the live screen showed,
 * each with its window and stream type.
 */
public class SaveLivePlayItemAdapter {
	public static final String TABLE_NAME = "saveliveplayiteminfo";

	private SQLiteDatabase mDb = null;

	public SaveLivePlayItemAdapter(SQLiteDatabase db) {
		mDb = db;
	}

	public boolean addBookmarkItems(BookMarkInfo info) {
		return BookmarkItemAdapter.addItems(mDb, TABLE_NAME, info, -1);
	}

	public boolean getSaveInfoItemList(BookMarkInfo info) {
		BookmarkItemAdapter.readItems(mDb.query(TABLE_NAME, BookmarkItemAdapter.ITEM_COLUMNS,
				null, null, null, null, "nWindowSerialNo"), info);
		return true;
	}

	public boolean removeAllSaveInfo() {
		mDb.delete(TABLE_NAME, null, null);
		return true;
	}
}

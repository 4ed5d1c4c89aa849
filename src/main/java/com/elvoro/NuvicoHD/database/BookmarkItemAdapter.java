package com.elvoro.NuvicoHD.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elvoro.NuvicoHD.favorite.BookMarkInfo;

/**
 * Reads and writes rows of the bookmarkiteminfo table: the channels of a bookmark, each with its
 * window and stream type. The item columns are shared with saveliveplayiteminfo.
 */
public class BookmarkItemAdapter {
	public static final String TABLE_NAME = "bookmarkiteminfo";
	static final String[] ITEM_COLUMNS = { "nDeviceID", "nChannelNo", "nWindowSerialNo",
			"nStreamType" };

	private SQLiteDatabase mDb = null;

	public BookmarkItemAdapter(SQLiteDatabase db) {
		mDb = db;
	}

	public boolean addBookmarkItems(BookMarkInfo bookmark) {
		return addItems(mDb, TABLE_NAME, bookmark, bookmark.getID());
	}

	public void getBookmarkItemList(BookMarkInfo bookmark) {
		Cursor cursor = mDb.query(TABLE_NAME, ITEM_COLUMNS, "nBookMarkID=?",
				new String[] { String.valueOf(bookmark.getID()) }, null, null, "rowid");
		readItems(cursor, bookmark);
	}

	public boolean removeAllBookmarkItem(long bookmarkID) {
		mDb.delete(TABLE_NAME, "nBookMarkID=?", new String[] { String.valueOf(bookmarkID) });
		return true;
	}

	public boolean removeAllBookmarkItemBySameDeviceId(long deviceID) {
		mDb.delete(TABLE_NAME, "nDeviceID=?", new String[] { String.valueOf(deviceID) });
		return true;
	}

	/**
	 * Inserts a row for each item of the bookmark; a bookmarkID of -1 leaves nBookMarkID out.
	 */
	static boolean addItems(SQLiteDatabase db, String table, BookMarkInfo bookmark,
			long bookmarkID) {
		for (BookMarkInfo.Item item : bookmark.getItems()) {
			ContentValues values = new ContentValues();
			if (bookmarkID != -1) {
				values.put("nBookMarkID", bookmarkID);
			}
			values.put(ITEM_COLUMNS[0], item.getDeviceID());
			values.put(ITEM_COLUMNS[1], item.getChannelNo());
			values.put(ITEM_COLUMNS[2], item.getWindowSerialNo());
			values.put(ITEM_COLUMNS[3], item.getStreamType());
			if (db.insert(table, null, values) == -1) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Adds an item to the bookmark for each row of a query over ITEM_COLUMNS, then closes it.
	 */
	static void readItems(Cursor cursor, BookMarkInfo bookmark) {
		while (cursor.moveToNext()) {
			bookmark.addItem(cursor.getLong(0), cursor.getInt(1), cursor.getInt(2),
					cursor.getInt(3));
		}
		cursor.close();
	}
}

/*
 * Keeps bookmark headers; their channel rows live in bookmarkiteminfo, keyed by the same
 * nBookMarkID.
 */
package com.elvoro.NuvicoHD.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elvoro.NuvicoHD.favorite.BookMarkInfo;

import java.util.ArrayList;

/**
 * Reads and writes rows of the bookmarkinfo table: a bookmark's ID and name.
 */
public class BookmarkInfoAdapter {
	public static final String TABLE_NAME = "bookmarkinfo";

	private SQLiteDatabase mDb = null;

	public BookmarkInfoAdapter(SQLiteDatabase db) {
		mDb = db;
	}

	/**
	 * @return the new nBookMarkID, or -1 when the row was not added
	 */
	public long addBookMark(BookMarkInfo bookmark) {
		ContentValues values = new ContentValues();
		values.put("chBookMarkName", bookmark.getName());
		// Only the name is written; the ID column is left for SQLite to fill.
		return mDb.insert(TABLE_NAME, null, values);
	}

	public boolean removeBookmark(long bookmarkID) {
		// True only when at least one row matched the ID.
		return mDb.delete(TABLE_NAME, "nBookMarkID=?",
				new String[] { String.valueOf(bookmarkID) }) > 0;
	}

	/**
	 * Appends to the caller's list without clearing it, so filling the same list twice duplicates
	 * every bookmark.
	 */
	public void getBookMarkList(ArrayList<BookMarkInfo> bookmarkList) {
		Cursor cursor = mDb.query(TABLE_NAME, new String[] { "nBookMarkID", "chBookMarkName" },
				null, null, null, null, "nBookMarkID");
		while (cursor.moveToNext()) {
			BookMarkInfo bookmark = new BookMarkInfo();
			bookmark.setID(cursor.getLong(0));
			bookmark.setName(cursor.getString(1));
			bookmarkList.add(bookmark);
		}
		cursor.close();
	}
}

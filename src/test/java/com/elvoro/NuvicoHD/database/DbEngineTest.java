/*
 * Tests the app's database engine, reached through the AppManager singleton. It covers devices
 * with their channels and password encryption, bookmarks and their items, the single
 * local-configure row, and the upgrade from schema version 2. Each check reads rows back through
 * helpers that fill a fresh list, and get(0) assumes the row just written is the only one. The
 * upgrade test edits the database file directly and then reruns the application's onCreate so that
 * the engine reopens it.
 */
package com.elvoro.NuvicoHD.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.elvoro.NuvicoHD.app.CustomApplication;
import com.elvoro.NuvicoHD.device.ChannelInfo;
import com.elvoro.NuvicoHD.device.DeviceInfo;
import com.elvoro.NuvicoHD.favorite.BookMarkInfo;
import com.elvoro.NuvicoHD.local.LocalConfigureInfo;
import com.elvoro.NuvicoHD.manager.AppManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Vector;

@RunWith(RobolectricTestRunner.class)
public class DbEngineTest {

	@Test
	public void storesDevicesWithEncryptedPasswordsAndTheirChannels() {
		DbEngine engine = AppManager.getInstance().getDbEngine();
		DeviceInfo device = new DeviceInfo("NVR", "", 1, "127.0.0.1", 8000, "admin", "12345");
		Vector<ChannelInfo> channels = new Vector<ChannelInfo>();
		channels.add(new ChannelInfo(0, "Gate", 1, 0, 1, true));
		ChannelInfo zero = new ChannelInfo(0, "Zero channel", 0, 2, 1, true);
		channels.add(zero);
		device.setSourceChannelList(channels);
		long id = engine.addDevice(device);

		// Read without decryption, the stored password differs from the plain one, so addDevice
		// stored it encrypted; the read with decryption below gives the plain text back.
		assertNotEquals("12345", devices(engine, false).get(0).getPassword());
		DeviceInfo stored = devices(engine, true).get(0);
		assertEquals(id, stored.getID());
		assertEquals("12345", stored.getPassword());
		assertEquals("127.0.0.1", stored.getAddress());

		// Only the zero channel is renamed; the first channel keeps its name and its unset flag,
		// so upDateChannel must change just the row of the channel it is given.
		zero.setName("Overview");
		zero.setIsNameUpdated(true);
		assertTrue(engine.upDateChannel(zero));
		Vector<ChannelInfo> storedChannels = devices(engine, true).get(0).getChannelVector();
		// Channels come back in the order they were added: Gate first, then the zero channel with
		// channel type 2.
		assertEquals(2, storedChannels.size());
		assertEquals("Gate", storedChannels.get(0).getName());
		assertEquals(0, storedChannels.get(0).getChannelType());
		assertFalse(storedChannels.get(0).isNameUpdated());
		assertEquals("Overview", storedChannels.get(1).getName());
		assertEquals(2, storedChannels.get(1).getChannelType());
		assertTrue(storedChannels.get(1).isNameUpdated());

		engine.removeDevice(id);
		assertTrue(devices(engine, true).isEmpty());
	}

	@Test
	public void bookmarksKeepTheirItems() {
		DbEngine engine = AppManager.getInstance().getDbEngine();
		BookMarkInfo bookmark = new BookMarkInfo();
		bookmark.setName("Front");
		// Going by the asserts on the second item, addItem takes device ID, channel number, window
		// serial number and stream type; the first item belongs to device 7.
		bookmark.addItem(7, 1, 0, 1);
		bookmark.addItem(8, 33, 1, 0);
		long id = engine.addBookmark(bookmark);

		ArrayList<BookMarkInfo> bookmarks = bookmarks(engine);
		assertEquals(1, bookmarks.size());
		assertEquals(id, bookmarks.get(0).getID());
		assertEquals("Front", bookmarks.get(0).getName());
		BookMarkInfo.Item item = bookmarks.get(0).getItems().get(1);
		assertEquals(8, item.getDeviceID());
		assertEquals(33, item.getChannelNo());
		assertEquals(1, item.getWindowSerialNo());
		assertEquals(0, item.getStreamType());

		// Removing the items of device 7 leaves the device-8 item, and the bookmark itself
		// survives.
		engine.removeBookmarkItemsByDeviceID(7);
		assertEquals(1, bookmarks(engine).get(0).getItems().size());
		engine.removeBookmark(id);
		assertTrue(bookmarks(engine).isEmpty());
	}

	@Test
	public void localConfigureRow() {
		DbEngine engine = AppManager.getInstance().getDbEngine();
		LocalConfigureInfo local = new LocalConfigureInfo();
		local.setOpenProtect(true);
		local.setPassword("1234");
		// A result of -1 counts as a failed insert; the update below must then report exactly one
		// changed row.
		assertNotEquals(-1, engine.addLocalConfigureInfo(local));
		local.setOpenProtect(false);
		local.setPassword("9876");
		assertEquals(1, engine.upDateLocalConfigureInfo(local));

		ArrayList<LocalConfigureInfo> stored = new ArrayList<LocalConfigureInfo>();
		engine.getLocalConfigureInfo(stored);
		assertEquals(1, stored.size());
		assertFalse(stored.get(0).isOpenProtect());
		assertEquals("9876", stored.get(0).getPassword());

		engine.removeLocalConfigureInfo(local);
		// Cleared so that the check below sees only what the second read puts in.
		stored.clear();
		engine.getLocalConfigureInfo(stored);
		assertTrue(stored.isEmpty());
	}

	@Test
	public void upgradeFromSchema2EncryptsPlainPasswordsUnlessTheLastVersionWasEncrypting() {
		// One device is stored, encrypted, under the current schema before the file is rolled
		// back.
		AppManager.getInstance().getDbEngine().addDevice(
				new DeviceInfo("Old", "", 1, "127.0.0.1", 8000, "admin", "12345"));

		// With 3 recorded as the last versionCode, the upgrade leaves the plain password as it was
		// written.
		restartFromSchema2(3);
		assertEquals("12345", devices(AppManager.getInstance().getDbEngine(), false).get(0).getPassword());

		// With 2 recorded, the same upgrade encrypts the plain password, and decrypting gives the
		// original back.
		restartFromSchema2(2);
		DbEngine engine = AppManager.getInstance().getDbEngine();
		assertNotEquals("12345", devices(engine, false).get(0).getPassword());
		assertEquals("12345", devices(engine, true).get(0).getPassword());
	}

	/**
	 * Turns the database back into a schema-2 file with plain passwords and starts the app again
	 * after a run of the given versionCode.
	 */
	private static void restartFromSchema2(int lastVersionCode) {
		CustomApplication app = CustomApplication.getInstance();
		// The engine's connection is closed first so the raw edits below are made with no open
		// engine handle; the onCreate call at the end opens the file again.
		AppManager.getInstance().getDbEngine().closeDb();
		SQLiteDatabase db = SQLiteDatabase.openDatabase(
				app.getDatabasePath(HKDBDec.DATABASE_NAME).getPath(), null,
				SQLiteDatabase.OPEN_READWRITE);
		// Every device row gets the plain password back, undoing the encryption that addDevice
		// applied.
		db.execSQL("UPDATE deviceinfo SET chDeviceLoginPwd = '12345'");
		// Setting the file's version to 2 makes the next open see a schema-2 database and run the
		// upgrade from it.
		db.setVersion(2);
		db.close();
		// commit() writes synchronously, so the recorded versionCode is in place before onCreate
		// reads it.
		app.getSharedPreferences("app", Context.MODE_PRIVATE).edit()
				.putInt("version_code", lastVersionCode).commit();
		// Callers fetch the engine from AppManager again afterwards rather than keep the one
		// closed above.
		app.onCreate();
	}

	/**
	 * isNeedDecrypt chooses between the password as stored and its decrypted form.
	 */
	private static ArrayList<DeviceInfo> devices(DbEngine engine, boolean isNeedDecrypt) {
		ArrayList<DeviceInfo> devices = new ArrayList<DeviceInfo>();
		engine.getDeviceList(devices, isNeedDecrypt);
		return devices;
	}

	private static ArrayList<BookMarkInfo> bookmarks(DbEngine engine) {
		ArrayList<BookMarkInfo> bookmarks = new ArrayList<BookMarkInfo>();
		engine.getBookmarkItems(bookmarks);
		return bookmarks;
	}
}

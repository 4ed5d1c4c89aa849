/*
 * Single entry point for the app's SQLite data. It opens the database through DatabaseHelper,
 * hands the one writable SQLiteDatabase to six table adapters, and then forwards each call to one
 * adapter or to two in a row. Device writes keep the channel table in step with the device table,
 * and bookmark writes keep bookmark items in step with their bookmark. openDb must succeed before
 * any other call. Only the device and channel methods check the open flag; the rest use the
 * adapters directly and would hit a null adapter before openDb.
 */
package com.elvoro.NuvicoHD.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.elvoro.NuvicoHD.device.ChannelInfo;
import com.elvoro.NuvicoHD.device.DeviceInfo;
import com.elvoro.NuvicoHD.favorite.BookMarkInfo;
import com.elvoro.NuvicoHD.local.LocalConfigureInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

public class DbEngine {
	private static final String TAG = "DbEngine";
	/**
	 * Kept only so openDb can build a DatabaseHelper.
	 */
	private Context mCtx = null;
	private SQLiteDatabase mDb = null;
	private DatabaseHelper mDbHelper = null;
	private DeviceInfoAdapter mDeviceAdapter = null;
	private ChannelInfoAdapter mChannelAdapter = null;
	private BookmarkInfoAdapter mBookmarkInfoAdapter = null;
	private BookmarkItemAdapter mBookmarkItemAdapter = null;
	private LocalConfigureAdapter mLocalConfigureAdapter = null;
	private SaveLivePlayItemAdapter mSaveLivePlayItemAdapter = null;

	/**
	 * Set only after the database and all six adapters exist; it makes repeated opens return early
	 * and guards the device and channel methods.
	 */
	private boolean mDbOpened = false;

	/**
	 * Constructor - takes the context to allow the database to be
	 * opened/created 
	 * @param ctx the Context within which to work
	 */
	public DbEngine(Context ctx) {
		mCtx = ctx; 
	}

	/**
	 * 打开数据库
	 * 
	 * @return true 操作成功; false 操作失败
	 */
	public boolean openDb()
	{       
		// A second call while open returns true at once and reuses the existing connection and
		// adapters.
		if (!mDbOpened ) {
			mDbHelper = new DatabaseHelper(mCtx);
			if (mDbHelper == null)
				return false;
			try {
				// This call creates or upgrades the schema on first use; if it throws, openDb
				// returns false and the open flag stays unset.
				mDb = mDbHelper.getWritableDatabase();
			} catch (Exception e) {
				return false;
			}
			mDeviceAdapter= new DeviceInfoAdapter(mDb);
			if (mDeviceAdapter == null)
				return false;

			mChannelAdapter = new ChannelInfoAdapter(mDb);
			if (mChannelAdapter == null)
				return false;

			mBookmarkInfoAdapter = new BookmarkInfoAdapter(mDb);

			mBookmarkItemAdapter = new BookmarkItemAdapter(mDb);

			mLocalConfigureAdapter = new LocalConfigureAdapter(mDb);

			mSaveLivePlayItemAdapter = new SaveLivePlayItemAdapter(mDb);

			mDbOpened = true;
		} 
		return true;
	}

	/**
	 * 关闭数据库
	 */
	public void closeDb()
	{
		if (mDbOpened) {
			// Closing the helper closes the shared SQLiteDatabase that every adapter holds; a
			// later openDb builds a new helper and new adapters.
			mDbHelper.close();
			mDbOpened = false;
		}
	}

	/**
	 * 增加一个监控设备
	 * 
	 * @param dev  DeviceInfo对象
	 * 
	 * @return 添加的设备的设备ID; -1表示操作失败
	 */
	public long addDevice( DeviceInfo dev) 
	{

		if(mDbOpened == false) {

			return -1;
		}		
		// -1 is what SQLiteDatabase.insert returns on failure, such as a row with a null name.
		long devID = mDeviceAdapter.addDevice(dev);
		if(-1 == devID)
		{
			return -1;
		}

		// The new row ID is written back into the caller's object before the channels are rebuilt,
		// because reCreateDeviceChannels removes and adds by dev.getID().
		dev.setID(devID);
		// Its boolean result is ignored, so the returned ID reflects only the device insert.
		reCreateDeviceChannels(dev);

		return devID;          
	}

	/**
	 * 修改一个监控设备
	 * 
	 * @param device  DeviceInfo对象
	 * 
	 * @return true 操作成功; false 操作失败
	 */
	public boolean ModifyADevice(DeviceInfo device) 
	{

		if(mDbOpened == false) {

			return false;
		}		
		// Only the device row is rewritten and channel rows stay as they were;
		// reCreateDeviceChannels is the call that rebuilds them.
		return mDeviceAdapter.updateDevice(device);
	}

	/**
	 * 删除设备
	 * 
	 * @param devID 设备ID
	 * @return  true 操作成功; false 操作失败
	 */
	public boolean removeDevice(long devID)
	{

		if(mDbOpened == false) {

			return false;
		}		
		// Both deletes run even when no row matched and their results are ignored, so this returns
		// true whenever the database is open. Bookmark items for the device stay;
		// removeBookmarkItemsByDeviceID removes them.
		mDeviceAdapter.removeDevice(devID);		
		mChannelAdapter.removeChannels(devID);

		return true;            
	}

	public boolean removeBookmarkItemsByDeviceID(long devID)
	{

		// Has no open check, so it depends on openDb having succeeded first.
		return mBookmarkItemAdapter.removeAllBookmarkItemBySameDeviceId(devID);
	}

	public boolean upDateChannel(ChannelInfo channel) {
		return mChannelAdapter.updateChannel(channel);
	}

	/**
	 * 重建设备通道
	 * 
	 * @param dev
	 *          设备
	 * @return 操作结果
	 */
	public boolean reCreateDeviceChannels( DeviceInfo dev) 
	{

		if(mDbOpened == false) {
			return false;
		}

		// Removing first means the add starts from no rows for this device, so calling this twice
		// does not duplicate channel rows.
		mChannelAdapter.removeChannels(dev.getID());
		mChannelAdapter.addChannels(dev);	

		return true;          
	}

	/**
	 * 删除设备通道
	 * 
	 * @param nDeviceID
	 *          设备ID
	 * @return 操作结果
	 */
	public boolean removeDeviceChannels(long nDeviceID) 
	{

		if(mDbOpened == false) {
			return false;
		}

		mChannelAdapter.removeChannels(nDeviceID);
		return true;          
	}

	public boolean getDeviceList( ArrayList<DeviceInfo> deviceList, boolean isNeedDecrypt) 
	{

		// Devices are appended to deviceList, which is not cleared; isNeedDecrypt picks decrypted
		// or stored password strings.
		mDeviceAdapter.getDeviceList( deviceList, isNeedDecrypt);

		Iterator<DeviceInfo> devIter = deviceList.iterator();
		while(devIter.hasNext() ) {
			DeviceInfo device = devIter.next();
			// Runs one channel query per device and attaches the result as that device's source
			// channel list.
			Vector<ChannelInfo> channelList = mChannelAdapter.getChannelVector(device);
			device.setSourceChannelList(channelList);
		}

		// Returns true even if the device query failed and nothing was appended.
		return true;
	}

	/**
	 * 新建书签
	 * 
	 * @param bookmark
	 *          书签
	 * @return 书签ID; -1表示操作失败
	 */
	public long addBookmark( BookMarkInfo bookmark)
	{
		// The bookmark row is written first so that its new ID exists before the items that refer
		// to it are added.
		long bookmarkID = mBookmarkInfoAdapter.addBookMark(bookmark);
		if(-1 == bookmarkID) {
			return -1;
		}

		bookmark.setID(bookmarkID);

		mBookmarkItemAdapter.addBookmarkItems( bookmark);

		return bookmarkID;          
	}

	/**
	 * 删除书签
	 * 
	 * @param bookmarkID
	 *          书签ID
	 * @return 操作结果
	 */
	public boolean removeBookmark(long bookmarkID)
	{
		mBookmarkInfoAdapter.removeBookmark( bookmarkID);
		// The bookmark row and its items are deleted independently, and true is returned whatever
		// either delete did.
		mBookmarkItemAdapter.removeAllBookmarkItem( bookmarkID);    

		return true;
	}

	/**
	 * 获取书签列表
	 * 
	 * @param bookmarkVector
	 *          书签列表
	 */
	public  void getBookmarkItems(ArrayList<BookMarkInfo> bookmarkVector)
	{
		Iterator<BookMarkInfo> bookmarkIter;

		// Bookmarks are appended to the caller's list; each is then filled in place with its own
		// items.
		mBookmarkInfoAdapter.getBookMarkList(bookmarkVector);

		bookmarkIter = bookmarkVector.iterator();
		while( bookmarkIter.hasNext() ) {
			BookMarkInfo bookmark = bookmarkIter.next();

			mBookmarkItemAdapter.getBookmarkItemList( bookmark);
		}       
	}

	public boolean addSaveLiveInfo(BookMarkInfo info) {
		return mSaveLivePlayItemAdapter.addBookmarkItems(info);
	}

	public boolean getSaveLiveInfo(BookMarkInfo info) {
		return mSaveLivePlayItemAdapter.getSaveInfoItemList(info);
	}    

	public boolean removeSaveLiveInfo() {
		return mSaveLivePlayItemAdapter.removeAllSaveInfo();
	}

	public long addLocalConfigureInfo( LocalConfigureInfo local)
	{
		return mLocalConfigureAdapter.addLocalConfigureInfo(local);
	}

	public int upDateLocalConfigureInfo(LocalConfigureInfo local ) {
		return mLocalConfigureAdapter.upDateLocalInfo(local);
	}

	public boolean getLocalConfigureInfo(ArrayList<LocalConfigureInfo> localList) {
		return mLocalConfigureAdapter.getLocalConfigureInfo(localList);
	}

	public boolean removeLocalConfigureInfo( LocalConfigureInfo local) {
		return mLocalConfigureAdapter.deleteDateLocalInfo();
	}
}

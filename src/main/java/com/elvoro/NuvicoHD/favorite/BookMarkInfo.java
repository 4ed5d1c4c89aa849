/*
 * Holds a name and an ordered list of items, each placing one device channel in a numbered window
 * with a stream type.
 */
package com.elvoro.NuvicoHD.favorite;

import java.util.ArrayList;

/**
 * A named set of channels placed in live-view windows. The saved live screen uses the same type
 * with no ID and no name.
 */
public class BookMarkInfo {
	/**
	 * -1 marks an unsaved bookmark; BookmarkItemAdapter.addItems omits nBookMarkID for it.
	 */
	private long mID = -1;
	private String mName;
	private final ArrayList<Item> mItems = new ArrayList<Item>();

	public long getID() {
		return mID;
	}

	public void setID(long id) {
		mID = id;
	}

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		mName = name;
	}

	/**
	 * Returns the live list, so callers' changes alter this bookmark.
	 */
	public ArrayList<Item> getItems() {
		return mItems;
	}

	public void addItem(long deviceID, int channelNo, int windowSerialNo, int streamType) {
		mItems.add(new Item(deviceID, channelNo, windowSerialNo, streamType));
	}

	/**
	 * An item never changes once built; to move a channel, add a new item.
	 */
	public static class Item {
		private final long mDeviceID;
		private final int mChannelNo;
		private final int mWindowSerialNo;
		private final int mStreamType;

		public Item(long deviceID, int channelNo, int windowSerialNo, int streamType) {
			mDeviceID = deviceID;
			mChannelNo = channelNo;
			mWindowSerialNo = windowSerialNo;
			mStreamType = streamType;
		}

		public long getDeviceID() {
			return mDeviceID;
		}

		public int getChannelNo() {
			return mChannelNo;
		}

		public int getWindowSerialNo() {
			return mWindowSerialNo;
		}

		public int getStreamType() {
			return mStreamType;
		}
	}
}

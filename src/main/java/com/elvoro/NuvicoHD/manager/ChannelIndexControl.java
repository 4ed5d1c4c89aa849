/*
 * Shows devices and channels as one flat list. The rows live in a static list that the adapter
 * wraps directly, so rebuilding them in place is enough for the adapter to see the change once
 * notifyDataSetChanged is called. Online marks are copied when a row is built and refreshed by
 * updateOnLineDeviceMark. A name-update listener on a device triggers a full rebuild and redraw on
 * the main thread.
 */
package com.elvoro.NuvicoHD.manager;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elvoro.NuvicoHD.R;
import com.elvoro.NuvicoHD.device.ChannelInfo;
import com.elvoro.NuvicoHD.device.DeviceInfo;
import com.elvoro.NuvicoHD.util.FinalInfo;

import java.util.ArrayList;

/**
 * The channel index on the main screen: a row per saved device with its online mark, and under it
 * a row per enabled channel, the selected ones marked.
 */
public class ChannelIndexControl {
	/**
	 * Shared by every instance and read by the adapter, so it must only change on the main thread,
	 * followed by a notify.
	 */
	private static final ArrayList<IndexItem> sIndexData = new ArrayList<IndexItem>();

	private final ArrayAdapter<IndexItem> mAdapter;

	public ChannelIndexControl(Context context, ListView listView) {
		mAdapter = new ArrayAdapter<IndexItem>(context, android.R.layout.simple_list_item_1,
				sIndexData) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView view = (TextView) super.getView(position, convertView, parent);
				IndexItem item = getItem(position);
				// Device rows get the online or offline icon; channel rows get none.
				int icon = item.mOnLine ? R.drawable.list_device : R.drawable.list_device_offline;
				view.setCompoundDrawablesWithIntrinsicBounds(item.mChannel == null ? icon : 0, 0,
						0, 0);
				// Only selected channel rows are highlighted; all others are reset, since the
				// recycled views keep old colors.
				view.setBackgroundColor(item.mChannel != null && item.mChannel.isSelected()
						? FinalInfo.SELECTED_COLOR : Color.TRANSPARENT);
				return view;
			}
		};
		listView.setAdapter(mAdapter);
	}

	/**
	 * Rebuilds the rows from AppManager's device list.
	 */
	public static void createChannelIndexData() {
		// Cleared rather than replaced, because the adapter holds this exact list.
		sIndexData.clear();
		for (DeviceInfo device : AppManager.getInstance().getDeviceList()) {
			// Each device row comes before its channels; for example, devices with 3 and 2
			// channels give 7 rows.
			sIndexData.add(new IndexItem(device, null, device.getName()));
			for (ChannelInfo channel : device.getChannelVector()) {
				sIndexData.add(new IndexItem(device, channel, channel.getChannelName(
						channel.getChannelType(), channel.getName(), channel.isNameUpdated())));
			}
		}
	}

	/**
	 * Changes only the stored flags; the list redraws after notifyDataSetChanged.
	 */
	public static void updateOnLineDeviceMark() {
		for (IndexItem item : sIndexData) {
			item.mOnLine = item.mDevice.isOnLine();
		}
	}

	public void notifyDataSetChanged() {
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * When the device's name thread ends, the rows are rebuilt on the main thread.
	 */
	public void setUpdateChannelNameCallBack(DeviceInfo device) {
		device.setOnUpdateChannelNameListener(new DeviceInfo.OnUpdateChannelNameListener() {
			@Override
			public void onUpdateChannelName() {
				// Posting to the main-thread handler keeps the rebuild and the adapter update off
				// the thread that ran the listener.
				AppManager.getInstance().getHandler().post(new Runnable() {
					@Override
					public void run() {
						createChannelIndexData();
						notifyDataSetChanged();
					}
				});
			}
		});
	}

	private static class IndexItem {
		private final DeviceInfo mDevice;
		private final ChannelInfo mChannel;
		private final String mLabel;
		/**
		 * Copied from the device when the row is built, so it goes stale until refreshed.
		 */
		private boolean mOnLine;

		IndexItem(DeviceInfo device, ChannelInfo channel, String label) {
			mDevice = device;
			mChannel = channel;
			mLabel = label;
			mOnLine = device.isOnLine();
		}

		@Override
		public String toString() {
			// ArrayAdapter shows this text in the row's TextView.
			return mLabel;
		}
	}
}

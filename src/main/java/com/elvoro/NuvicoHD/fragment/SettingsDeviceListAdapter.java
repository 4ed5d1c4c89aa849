/*
 * Adapts a list of maps to text rows, drawing each row from the map's SettingsDeviceListItemInfo
 * entry.
 */
package com.elvoro.NuvicoHD.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.elvoro.NuvicoHD.util.FinalInfo;

import java.util.HashMap;
import java.util.List;

/**
 * Shows the rows of SettingsDeviceFragment's device list, each its icon and name.
 */
public class SettingsDeviceListAdapter extends ArrayAdapter<HashMap<String, SettingsDeviceListItemInfo>> {

	public SettingsDeviceListAdapter(Context context, SettingsDeviceFragment fragment,
			List<HashMap<String, SettingsDeviceListItemInfo>> data) {
		super(context, android.R.layout.simple_list_item_1, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The base adapter inflates or reuses the stock single-TextView row.
		TextView view = (TextView) super.getView(position, convertView, parent);
		// Each map must hold an entry under this key, or item is null and the next line throws.
		SettingsDeviceListItemInfo item = getItem(position).get(
				FinalInfo.SETTINGS_DEVICE_LIST_ITEM_KEY);
		view.setText(item.getName());
		// The icon goes on the left; the zeros leave the other sides empty.
		view.setCompoundDrawablesWithIntrinsicBounds(item.getIconId(), 0, 0, 0);
		return view;
	}
}

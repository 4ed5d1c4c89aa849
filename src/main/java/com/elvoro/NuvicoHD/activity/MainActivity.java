/*
 * Sets up the main screen and its shared controls. It registers itself with AppManager, then
 * builds the error-message lookup, the channel index over the list view, and the window control
 * that updates that index. The channel index rows are filled from AppManager's device list, which
 * CustomApplication loaded at startup, before the first layout pass. The device settings fragment
 * is added only on a fresh start.
 */
package com.elvoro.NuvicoHD.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;

import com.elvoro.NuvicoHD.R;
import com.elvoro.NuvicoHD.fragment.SettingsDeviceFragment;
import com.elvoro.NuvicoHD.manager.AppManager;
import com.elvoro.NuvicoHD.manager.ChannelIndexControl;
import com.elvoro.NuvicoHD.manager.InfoManager;
import com.elvoro.NuvicoHD.manager.WindowControl;
import com.elvoro.NuvicoHD.util.FinalInfo;

/**
 * The main screen: the main index with the channel index beside the device settings screen.
 */
public class MainActivity extends Activity {
	private InfoManager mToastInfoManager;
	private ChannelIndexControl mChannelIndexControl;
	private WindowControl mWindowControl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Registered before the fragment is added, so the fragment can reach this activity through
		// AppManager.
		AppManager.getInstance().setMainActivity(this);
		mToastInfoManager = new InfoManager(this);
		mChannelIndexControl = new ChannelIndexControl(this,
				(ListView) findViewById(R.id.channel_index_listview));
		// Fills the static rows that the new adapter already wraps, so the list shows them without
		// a separate notify.
		ChannelIndexControl.createChannelIndexData();
		mWindowControl = new WindowControl(mChannelIndexControl);
		// After a recreation the fragment manager restores the fragment itself, so adding it again
		// would stack a second copy.
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction()
					.add(R.id.main_fragment_container, SettingsDeviceFragment.newInstance())
					.commit();
		}
	}

	public InfoManager getToastInfoManager() {
		return mToastInfoManager;
	}

	public void hideSoftInputWindow() {
		// With no focused view there is no window token to pass, and the call is skipped.
		View focus = getCurrentFocus();
		if (focus != null) {
			((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	public ChannelIndexControl getChannelIndexControl() {
		return mChannelIndexControl;
	}

	public WindowControl getWindowControl() {
		return mWindowControl;
	}

	/**
	 * Makes the main index button with that id the current one.
	 */
	public void setIndexBG(int id, boolean isFromUser) {
		// The id must name a view in activity_main, or findViewById returns null.
		findViewById(id).setBackgroundColor(FinalInfo.SELECTED_COLOR);
	}
}

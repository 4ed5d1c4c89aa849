/*
 * Drives the device settings screen of MainActivity through clicks and typed text. It covers
 * adding devices by IP/domain and by Easy DDNS, form checks, login failures, editing and starting
 * live view. AsyncTasks go to a paused executor, so background work runs only when save() calls
 * runAll and then idles the main looper so that the results reach the views. Results are checked
 * both in the views and in the database, read back with decrypted passwords.
 */
package com.elvoro.NuvicoHD.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.elvoro.NuvicoHD.R;
import com.elvoro.NuvicoHD.activity.MainActivity;
import com.elvoro.NuvicoHD.app.CustomApplication;
import com.elvoro.NuvicoHD.device.DeviceInfo;
import com.elvoro.NuvicoHD.favorite.BookMarkInfo;
import com.elvoro.NuvicoHD.manager.AppManager;
import com.elvoro.NuvicoHD.util.FinalInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SettingsDeviceFragmentTest {
	private final PausedExecutorService mExecutor = new PausedExecutorService();
	private MainActivity mActivity;

	@Before
	public void setUp() {
		// Set before the activity is built so that tasks started during setup are held as well;
		// nothing runs in the background until runAll.
		ShadowPausedAsyncTask.overrideExecutor(mExecutor);
		mActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void addDeviceInIpDomainMode() {
		click(R.id.device_add_button);
		assertEquals("Demo 01", text(R.id.device_edit_name));
		assertEquals("7000", text(R.id.device_edit_port));
		assertEquals("admin", text(R.id.device_edit_user_name));
		assertEquals("000000", text(R.id.device_edit_password));

		saveIpDevice("NVR", "127.0.0.1", "8000", "12345");

		// A successful save switches the screen to the details view, with the channel count and a
		// start-live button.
		assertEquals("Device details", text(R.id.device_manager_title));
		assertEquals("5", text(R.id.device_edit_channel));
		assertEquals(View.VISIBLE, view(R.id.deviceedit_startlive_button).getVisibility());
		ArrayList<DeviceInfo> stored = storedDevices();
		assertEquals(1, stored.size());
		// The stored password reads back plain only because storedDevices asks for decryption.
		assertEquals("12345", stored.get(0).getPassword());
		assertEquals(5, stored.get(0).getChannelVector().size());
		assertEquals(1, rows(R.id.setting_device_listview).size());

		// Cancel returns to the list; opening add again resets the name but keeps the last chosen
		// type, position 1, and an empty address.
		click(R.id.device_cancle_button);
		assertEquals("NVR", rows(R.id.setting_device_listview).get(0));
		click(R.id.device_add_button);
		assertEquals("Demo 01", text(R.id.device_edit_name));
		assertEquals(1, ((Spinner) view(R.id.device_register_type_spinner)).getSelectedItemPosition());
		assertEquals("", text(R.id.device_edit_address));
	}

	@Test
	public void startShowsSavedDevicesAndTheirChannels() {
		saveIpDevice("NVR", "127.0.0.1", "8000", "12345");
		// Rerunning onCreate and building a new activity stands for a restart, so both lists are
		// filled from the database.
		CustomApplication.getInstance().onCreate();
		mActivity = Robolectric.buildActivity(MainActivity.class).setup().get();

		assertEquals(Arrays.asList("NVR"), rows(R.id.setting_device_listview));
		// Six index rows: the device row plus its five channels.
		assertEquals(6, rows(R.id.channel_index_listview).size());
		assertEquals("NVR", rows(R.id.channel_index_listview).get(0));
		// Clicking the saved device opens its details with the stored port.
		shadowOf(listView(R.id.setting_device_listview)).performItemClick(0);
		idle();
		assertEquals("8000", text(R.id.device_edit_port));
	}

	@Test
	public void addDeviceInEasyDdnsMode() {
		click(R.id.device_add_button);
		// Without a type being chosen, the form is in the Easy DDNS mode, whose address field
		// comes filled with the resolver host.
		assertEquals("ddns.resolver.example", text(R.id.device_edit_address));
		type(R.id.device_edit_alias, "shop");
		type(R.id.device_edit_password, "12345");
		save();

		DeviceInfo device = AppManager.getInstance().getDeviceList().get(0);
		assertTrue(device.isOnLine());
		assertEquals("shop", storedDevices().get(0).getAliasName());
		assertEquals("1", text(R.id.device_edit_channel));
	}

	@Test
	public void formChecksShowTheFirstFailure() {
		saveIpDevice("NVR", "127.0.0.1", "8000", "12345");
		// Each save gets exactly one bad field, so each toast names that check: empty name, port
		// out of range, empty password, a name already used, then an address and port already
		// used.
		saveIpDevice("", "127.0.0.1", "8001", "12345");
		assertToast(R.string.kErrorNameEmpty);
		saveIpDevice("Other", "127.0.0.1", "0", "12345");
		assertToast(R.string.kErrorPortRange);
		saveIpDevice("Other", "127.0.0.1", "8001", "");
		assertToast(R.string.kErrorPasswordEmpty);
		saveIpDevice("NVR", "127.0.0.1", "8001", "12345");
		assertToast(R.string.kErrorNameExist);
		saveIpDevice("Other", "127.0.0.1", "8000", "12345");
		assertToast(R.string.kErrorDeviceExist);
		// None of the rejected forms was stored.
		assertEquals(1, storedDevices().size());

		// These blank devices exist only in the manager's list; with 100 in it, pressing add is
		// refused before any form opens.
		for (int i = 0; i < 99; i++) {
			AppManager.getInstance().getDeviceList().add(new DeviceInfo());
		}
		click(R.id.device_add_button);
		assertToast(R.string.kErrorDeviceLimit);
	}

	@Test
	public void loginErrorsShowTheirMessageAndSaveTheDeviceOffline() {
		// Each login failure shows its own toast, yet the device is still saved and stays offline.
		saveIpDevice("Wrong password", "127.0.0.1", "8000", "bad");
		assertToast(R.string.kErrorPassword);
		saveIpDevice("No recorder", "127.0.0.1", "9999", "12345");
		assertToast(R.string.kErrorConnect);
		saveIpDevice("Unknown host", "no-such-recorder.invalid", "8000", "12345");
		assertToast(R.string.kErrorAddressResolve);

		assertEquals(3, storedDevices().size());
		for (DeviceInfo device : AppManager.getInstance().getDeviceList()) {
			assertTrue(!device.isOnLine());
		}
		assertEquals("Error 23.", mActivity.getToastInfoManager().getErrorStringByID(23));
		click(R.id.device_cancle_button);
		TextView row = (TextView) listView(R.id.setting_device_listview).getAdapter().getView(0, null, null);
		// The first row's left compound drawable is the offline icon, because that device never
		// logged in.
		assertEquals(R.drawable.list_device_offline, shadowOf(row.getCompoundDrawables()[0]).getCreatedFromResId());
	}

	@Test
	public void editDevice() {
		saveIpDevice("NVR", "127.0.0.1", "8000", "12345");
		long id = storedDevices().get(0).getID();
		click(R.id.device_cancle_button);
		ListView list = listView(R.id.setting_device_listview);
		shadowOf(list).performItemClick(0);
		idle();
		assertEquals("NVR", text(R.id.device_edit_name));
		assertEquals("5", text(R.id.device_edit_channel));

		// In the details view the add button opens editing; cancel drops the typed name and shows
		// the stored one again.
		click(R.id.device_add_button);
		type(R.id.device_edit_name, "Renamed");
		click(R.id.device_cancle_button);
		assertEquals("NVR", text(R.id.device_edit_name));

		// Saving only a rename keeps the same database id.
		click(R.id.device_add_button);
		type(R.id.device_edit_name, "Renamed");
		save();
		assertEquals("Renamed", storedDevices().get(0).getName());
		assertEquals(id, storedDevices().get(0).getID());

		// A new port means a login to the recorder on 8001, which replaces the row with a new id
		// and that recorder's two channels, while the manager still holds one device.
		click(R.id.device_add_button);
		type(R.id.device_edit_port, "8001");
		save();
		ArrayList<DeviceInfo> stored = storedDevices();
		assertEquals(1, stored.size());
		assertNotEquals(id, stored.get(0).getID());
		assertEquals(8001, stored.get(0).getPort());
		assertEquals(2, stored.get(0).getChannelVector().size());
		assertEquals(1, AppManager.getInstance().getDeviceList().size());
	}

	@Test
	public void startLiveSavesTheLiveScreenAndMakesLiveCurrent() {
		saveIpDevice("NVR", "127.0.0.1", "8000", "12345");
		click(R.id.deviceedit_startlive_button);
		click(R.id.deviceedit_startlive_button);

		BookMarkInfo live = new BookMarkInfo();
		AppManager.getInstance().getDbEngine().getSaveLiveInfo(live);
		// The saved live screen holds one item per channel with windows numbered from 0, so the
		// fifth item is window 4; the fourth item is channel 33.
		assertEquals(5, live.getItems().size());
		assertEquals(4, live.getItems().get(4).getWindowSerialNo());
		assertEquals(33, live.getItems().get(3).getChannelNo());
		assertEquals(FinalInfo.SELECTED_COLOR,
				((ColorDrawable) view(R.id.id_main_index_live).getBackground()).getColor());
		// Each device ends with its first channel marked selected.
		for (DeviceInfo device : AppManager.getInstance().getDeviceList()) {
			assertTrue(device.getChannelVector().get(0).isSelected());
		}
	}

	/**
	 * Reaches the form from whichever screen is showing: leaves the details view by cancel, opens
	 * the form from the list, then picks type position 1, whose address and port are typed.
	 */
	private void saveIpDevice(String name, String address, String port, String password) {
		if (text(R.id.device_manager_title).equals(mActivity.getString(R.string.kDeviceInfo))) {
			click(R.id.device_cancle_button);
		}
		if (view(R.id.setting_device_list_frame).getVisibility() == View.VISIBLE) {
			click(R.id.device_add_button);
		}
		((Spinner) view(R.id.device_register_type_spinner)).setSelection(1);
		// Idling lets the spinner's selection listener switch the form before the fields are
		// filled.
		idle();
		type(R.id.device_edit_name, name);
		type(R.id.device_edit_address, address);
		type(R.id.device_edit_port, port);
		type(R.id.device_edit_password, password);
		save();
	}

	/**
	 * Pressing add on an open form submits it; runAll then runs the queued AsyncTask work, and the
	 * idle delivers its result to the UI.
	 */
	private void save() {
		click(R.id.device_add_button);
		mExecutor.runAll();
		idle();
	}

	/**
	 * Only the latest toast is compared, so each call must directly follow the action that showed
	 * it.
	 */
	private void assertToast(int message) {
		assertEquals(mActivity.getString(message), ShadowToast.getTextOfLatestToast());
	}

	private ArrayList<DeviceInfo> storedDevices() {
		ArrayList<DeviceInfo> devices = new ArrayList<DeviceInfo>();
		AppManager.getInstance().getDbEngine().getDeviceList(devices, true);
		return devices;
	}

	private ArrayList<String> rows(int id) {
		ListView list = listView(id);
		ArrayList<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			rows.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
		}
		return rows;
	}

	private ListView listView(int id) {
		return (ListView) view(id);
	}

	private View view(int id) {
		return mActivity.findViewById(id);
	}

	private String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	private void type(int id, String text) {
		((EditText) view(id)).setText(text);
	}

	/**
	 * performClick runs the listener at once; idling then runs anything it posted.
	 */
	private void click(int id) {
		view(id).performClick();
		idle();
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}

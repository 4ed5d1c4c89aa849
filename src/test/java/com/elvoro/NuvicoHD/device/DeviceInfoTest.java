/*
 * Tests DeviceInfo and ChannelInfo against the recorders simulated by the SDK stub. It covers
 * login and the channel list it builds, the background thread that fetches channel names, reading
 * names in the charset of the locale, logins through DDNS, and stream quality levels. Asynchronous
 * results are awaited by polling up to 250 times at 20 ms, about five seconds, before the final
 * assertion, which still fails if they never arrive.
 */
package com.elvoro.NuvicoHD.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.elvoro.NuvicoHD.R;
import com.elvoro.NuvicoHD.activity.MainActivity;
import com.elvoro.NuvicoHD.manager.AppManager;
import com.elvoro.NuvicoHD.quality.QualityControl;
import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_COMPRESSIONCFG_V30;
import com.mobile.streamconfig.FrameRate;
import com.mobile.streamconfig.Resolution;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

	@Test
	public void loginBuildsTheChannelListAndTheNameThreadStoresTheNames() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		DeviceInfo device = new DeviceInfo("NVR", "", 1, "127.0.0.1", 8000, "admin", "12345");
		// The channel index control is hooked to the device before login, so the names fetched
		// after login can refresh the index list.
		activity.getChannelIndexControl().setUpdateChannelNameCallBack(device);
		LoginDeviceUpdateStruct login = device.login(true);
		// Nothing else in this test stores the device, so its addition to the manager is what puts
		// the row into the database that is read at the end.
		AppManager.getInstance().getDeviceManager().addDevice(device);

		assertTrue(login.isLoginSuccess() && login.isNeedUpdateChannelList());
		assertEquals("NVR0001", device.getSerialNo());
		List<String> channels = new ArrayList<String>();
		for (ChannelInfo channel : device.getChannelVector()) {
			channels.add(channel.getChannelType() + ":" + channel.getChannelNo());
		}
		// Entries are type:number: channels 1 to 3 of type 0 come first, then channel 33 of type
		// 1, then the type-2 channel that the index lists as Zero channel.
		assertEquals(Arrays.asList("0:1", "0:2", "0:3", "1:33", "2:1"), channels);

		// The first row is the device itself, followed by the names that the name thread stores
		// for its five channels.
		List<String> expected = Arrays.asList("NVR", "Gate", "Yard", "Office", "Lobby", "Zero channel");
		ListView index = activity.findViewById(R.id.channel_index_listview);
		// Each pass sleeps to give the name thread time, then idles the main looper so that
		// updates posted from that thread are applied before the rows are compared again.
		for (int i = 0; i < 250 && !expected.equals(rows(index.getAdapter())); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(expected, rows(index.getAdapter()));
		ArrayList<DeviceInfo> stored = new ArrayList<DeviceInfo>();
		AppManager.getInstance().getDbEngine().getDeviceList(stored, true);
		// Index 3 is channel 33, whose fetched name Lobby was saved together with the name-updated
		// flag.
		assertEquals("Lobby", stored.get(0).getChannelVector().get(3).getName());
		assertTrue(stored.get(0).getChannelVector().get(3).isNameUpdated());
	}

	@Test
	public void channelNamesAreReadInTheCharsetOfThePhonesLanguage() throws Exception {
		Locale locale = Locale.getDefault();
		// The default locale is restored in finally, so a failed assertion does not leave later
		// tests running in Korean.
		Locale.setDefault(Locale.KOREA);
		try {
			DeviceInfo device = new DeviceInfo("DVR", "", 1, "127.0.0.1", 8002, "admin", "12345");
			device.login(true);
			ChannelInfo channel = device.getChannelVector().get(0);
			// This loop never idles the main looper, so the name and its flag must be set on the
			// channel without any work posted to the UI thread.
			for (int i = 0; i < 250 && !channel.isNameUpdated(); i++) {
				Thread.sleep(20);
			}
			assertEquals("현관", channel.getName());
		} finally {
			Locale.setDefault(locale);
		}
	}

	@Test
	public void loginByEasyDdnsAndByDdnsServer() {
		// Going by the test name, mode 0 is the Easy DDNS case and mode 2 below the DDNS-server
		// case.
		assertTrue(new DeviceInfo("Shop", "shop", 0, "ddns.resolver.example", 80, "admin", "12345")
				.login(true).isLoginSuccess());

		DeviceInfo byServer = new DeviceInfo("Store", "warehouse", 2, "127.0.0.1", 7071, "admin", "12345");
		assertTrue(byServer.login(true).isLoginSuccess());
		assertEquals(8001, byServer.getPort());
		assertEquals(2, byServer.getTotalChannelNum());

		// An alias that the resolver does not know fails with the connect error, leaves the device
		// offline and still gives it a one-channel vector.
		DeviceInfo unknownAlias = new DeviceInfo("None", "nobody", 2, "127.0.0.1", 7071, "admin", "12345");
		assertEquals(HCNetSDK.NET_DVR_NETWORK_FAIL_CONNECT, unknownAlias.login(true).getLastNetErrorCode());
		assertFalse(unknownAlias.isOnLine());
		assertEquals(1, unknownAlias.getChannelVector().size());

		// The stub's resolver reports only error 7 when nothing matches, so 8042 here comes from
		// the device's own handling of a server host that does not resolve.
		DeviceInfo unknownServer = new DeviceInfo("None", "warehouse", 2, "no-such-server.invalid", 7071, "admin", "12345");
		assertEquals(8042, unknownServer.login(true).getLastNetErrorCode());
	}

	@Test
	public void streamQualityLevels() {
		DeviceInfo device = new DeviceInfo("NVR", "", 1, "127.0.0.1", 8000, "admin", "12345");
		device.login(true);
		AppManager.getInstance().getDeviceManager().addDevice(device);
		ChannelInfo channel = device.getChannelVector().get(1);
		ChannelInfo.ChannelStreamInfo info = channel.getAbilityAndStreamInfo();
		// getAbility fills the stream info object fetched above in place, which is why the same
		// info shows the new level after each later call.
		channel.getAbility();
		assertTrue(info.isAbilitySupportClear() && info.isAbilitySupportBalance()
				&& info.isAbilitySupportFluent() && info.isAbilitySupportCustom());
		assertEquals(2, info.getCurQualityLevel());

		assertTrue(channel.setQualityLevel(0, null));
		channel.getAbility();
		assertEquals(0, info.getCurQualityLevel());
		ArrayList<DeviceInfo> stored = new ArrayList<DeviceInfo>();
		AppManager.getInstance().getDbEngine().getDeviceList(stored, true);
		// Choosing level 0 is also saved as stream type 0 of that channel in the database.
		assertEquals(0, stored.get(0).getChannelVector().get(1).getStreamType());

		QualityControl.CurStreamInfo custom = new QualityControl.CurStreamInfo();
		// These values land in slot 0, the main stream, of the recorder's compression settings and
		// are read back straight from the SDK below.
		custom.setStream(0, new Resolution(4), new FrameRate(2), null, 3000);
		assertTrue(channel.setQualityLevel(3, custom));
		NET_DVR_COMPRESSIONCFG_V30 config = new NET_DVR_COMPRESSIONCFG_V30();
		// Index 1 of the vector is channel 2, so this reads the stub's copy of the compression
		// that setQualityLevel wrote for that channel.
		HCNetSDK.getInstance().NET_DVR_GetDVRConfig(device.getUserID(), 1040, 2, config);
		assertEquals(4, config.byResolution[0]);
		assertEquals(2, config.byFrameRate[0]);
		assertEquals(3000, config.dwBitrateValue[0]);

		DeviceInfo mainOnly = new DeviceInfo("DVR", "", 1, "127.0.0.1", 8001, "admin", "12345");
		mainOnly.login(true);
		ChannelInfo mainOnlyChannel = mainOnly.getChannelVector().get(0);
		mainOnlyChannel.getAbility();
		ChannelInfo.ChannelStreamInfo mainOnlyInfo = mainOnlyChannel.getAbilityAndStreamInfo();
		// The recorder on port 8001 reports no sub stream, so none of the three presets is offered
		// and only custom remains.
		assertFalse(mainOnlyInfo.isAbilitySupportSubStream() || mainOnlyInfo.isAbilitySupportClear()
				|| mainOnlyInfo.isAbilitySupportBalance() || mainOnlyInfo.isAbilitySupportFluent());
		assertTrue(mainOnlyInfo.isAbilitySupportCustom());

		ChannelInfo offline = new ChannelInfo(0, "01", 1, 0, 1, true);
		// A channel that was never logged in offers no custom setting, and its level reads 255
		// rather than any real level.
		offline.getAbility();
		assertFalse(offline.getAbilityAndStreamInfo().isAbilitySupportCustom());
		assertEquals(255, offline.getAbilityAndStreamInfo().getCurQualityLevel());
	}

	/**
	 * Uses each item's toString, not the rendered row view.
	 */
	private static List<String> rows(ListAdapter adapter) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			rows.add(adapter.getItem(i).toString());
		}
		return rows;
	}
}

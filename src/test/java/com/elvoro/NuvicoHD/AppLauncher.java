/*
 * Builds MainActivity, dumps the device list and channel index rows to standard output, then
 * renders the window's decor view into an ARGB bitmap for the PNG. It makes no assertions, so it
 * fails only when a view is missing, a cast fails or the file cannot be written.
 */
package com.elvoro.NuvicoHD;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elvoro.NuvicoHD.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as Android does, with Robolectric as the host, prints what the screen shows and
 * saves it to target/screen.png. Run with: mvn test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

	@Test
	public void start() throws Exception {
		// setup() drives the activity through create, start, postCreate, resume and visible, which
		// attaches the window whose decor view is drawn below.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		System.out.println("Title: " + activity.getTitle());
		System.out.println("Device list (" + text(activity, R.id.device_manager_title) + "):");
		print((ListView) activity.findViewById(R.id.setting_device_listview));
		System.out.println("Channel index:");
		print((ListView) activity.findViewById(R.id.channel_index_listview));
		View decor = activity.getWindow().getDecorView();
		// createBitmap throws if the decor view is still zero wide or high, so this relies on the
		// layout that setup() brought about.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and opening the stream fails if no target
		// folder exists there.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen saved to target/screen.png");
	}

	private static String text(MainActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Each row is built afresh through getView with no convert view and cast to TextView, so any
	 * other row type throws here.
	 */
	private static void print(ListView list) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			System.out.println("  " + ((TextView) list.getAdapter().getView(i, null, list)).getText());
		}
	}
}

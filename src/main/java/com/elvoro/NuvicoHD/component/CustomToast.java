/*
 * Returns Toast.makeText's toast unchanged; the caller must still call show.
 */
package com.elvoro.NuvicoHD.component;

import android.content.Context;
import android.widget.Toast;

public class CustomToast {

	public static Toast makeText(Context context, CharSequence text, int duration) {
		return Toast.makeText(context, text, duration);
	}
}

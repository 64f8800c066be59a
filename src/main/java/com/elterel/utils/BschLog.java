/*
 * Writes non-null messages to the Android info log under tag DLog; null messages are dropped.
 */
package com.elterel.utils;

import android.util.Log;

public class BschLog {

	public static void logi(String msg) {
		if (msg != null) {
			Log.i("DLog", msg);
		}
	}
}

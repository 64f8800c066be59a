/*
 * Static navigation entry point taking an activity, a target name and a parameter string.
 */
package com.elterel.utils;

import android.app.Activity;

public class BschWebApp {
	public static void nav(Activity activity, String name, String params) {
	}
}

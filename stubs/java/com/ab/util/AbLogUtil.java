// Stand-in for the AndBase library's log helper: writes to android.util.Log.
package com.ab.util;

import android.util.Log;

public class AbLogUtil {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void e(Class<?> cls, String msg) {
		Log.e(cls.getSimpleName(), msg);
	}
}

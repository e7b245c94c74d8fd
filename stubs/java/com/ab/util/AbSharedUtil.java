// Stand-in for the AndBase library's preference helper: strings in the default SharedPreferences.
package com.ab.util;

import android.content.Context;
import android.preference.PreferenceManager;

public class AbSharedUtil {

	/** null when the key was never stored */
	public static String getString(Context context, String key) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
	}

	public static void putString(Context context, String key, String value) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
	}
}

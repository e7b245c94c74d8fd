package com.solvonex.mm.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.regex.Pattern;

public class StringUtil {

	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
	private static final Pattern NUMERIC = Pattern.compile("^\\d+(\\.\\d+)?$");

	/** null, empty or only white space */
	public static boolean isBlank(CharSequence s) {
		return s == null || s.toString().trim().length() == 0;
	}

	/** a mainland mobile number: 11 digits starting 13 to 19 */
	public static boolean isMobileNO(String s) {
		return s != null && MOBILE.matcher(s.trim()).matches();
	}

	/** a non-negative decimal number such as 90 or 120.5 */
	public static boolean isNumeric(String s) {
		return s != null && NUMERIC.matcher(s.trim()).matches();
	}

	/** every entry of the SharedPreferences file named file */
	public static Map<String, ?> getMsg(Context context, String file) {
		return context.getSharedPreferences(file, Context.MODE_PRIVATE).getAll();
	}

	/** writes each entry into the SharedPreferences file named file */
	public static void saveMsg(Context context, String file, Map<String, String> map) {
		SharedPreferences.Editor editor = context.getSharedPreferences(file, Context.MODE_PRIVATE).edit();
		for (Map.Entry<String, String> e : map.entrySet()) {
			editor.putString(e.getKey(), e.getValue());
		}
		editor.commit();
	}
}

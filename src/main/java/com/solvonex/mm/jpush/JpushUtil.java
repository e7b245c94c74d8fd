package com.solvonex.mm.jpush;

import android.content.Context;
import android.telephony.TelephonyManager;

public class JpushUtil {

	/** the device's IMEI, or def when it can't be read */
	public static String getImei(Context context, String def) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm.getDeviceId();
			return imei != null ? imei : def;
		} catch (Exception e) {
			return def;
		}
	}
}

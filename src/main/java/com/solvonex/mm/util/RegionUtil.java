package com.solvonex.mm.util;

import android.content.Context;

import com.ab.util.AbSharedUtil;
import com.solvonex.mm.AppConfig;

/**
 * The code of the city picked in LocationActivity (kept as "locate.code"), else 南京's.
 */
public class RegionUtil {
	private final Context mContext;

	private RegionUtil(Context context) {
		mContext = context;
	}

	public static RegionUtil getInstance(Context context) {
		return new RegionUtil(context);
	}

	public String getRegionCode() {
		String code = AbSharedUtil.getString(mContext, "locate.code");
		return code != null ? code : AppConfig.DEFAULT_CITY_CODE;
	}
}

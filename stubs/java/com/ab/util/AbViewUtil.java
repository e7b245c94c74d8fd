// Stand-in for the AndBase library's size helpers: dp, sp and dimension resources to pixels.
package com.ab.util;

import android.content.Context;
import android.util.TypedValue;

public class AbViewUtil {

	public static float dip2px(Context context, float dp) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics());
	}

	/** dp in pixels */
	public static int dp2px(Context context, int dp) {
		return (int) dip2px(context, dp);
	}

	public static float sp2px(Context context, float sp) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
				context.getResources().getDisplayMetrics());
	}

	/** the dimen resource in pixels */
	public static int dimen(Context context, int resId) {
		return context.getResources().getDimensionPixelSize(resId);
	}
}

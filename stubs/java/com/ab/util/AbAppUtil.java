// Stand-in for the AndBase library's app helper: the screen's display metrics.
package com.ab.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class AbAppUtil {

	public static DisplayMetrics getDisplayMetrics(Context context) {
		return context.getResources().getDisplayMetrics();
	}
}

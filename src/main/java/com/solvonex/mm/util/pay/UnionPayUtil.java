package com.solvonex.mm.util.pay;

import android.content.Intent;

/**
 * The UnionPay plug-in's helper. The plug-in is not part of this build, so no pay result ever
 * comes back to it.
 */
public class UnionPayUtil {

	/** a screen that hands its activity results on to the helper */
	public interface OnActivityResultNotifier {
		void setActivityNotifier(UnionPayUtil unionPayUtil);
	}

	public void notifyActivityResult(int requestCode, int resultCode, Intent data) {
	}
}

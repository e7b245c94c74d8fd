// Stand-in for the AndBase library's alert dialog: here only the holder of the button listener
// that AbDialogUtil.showAlertDialog calls.
package com.ab.fragment;

public class AbAlertDialogFragment {

	public interface AbDialogOnClickListener {
		void onPositiveClick();

		void onNegativeClick();
	}
}

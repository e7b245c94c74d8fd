package com.solvonex.mm.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.solvonex.mm.R;

public class DialogUtils {

	/** shows view as a dialog of its own, without a title */
	public static Dialog showDialogWithDIYLayout(Context context, View view) {
		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		dialog.show();
		return dialog;
	}

	/** shows view in an AlertDialog placed at gravity, e.g. Gravity.BOTTOM */
	public static AlertDialog showDialogWithDIYLayout(Context context, View view, int gravity) {
		AlertDialog dialog = new AlertDialog.Builder(context).setView(view).create();
		Window window = dialog.getWindow();
		window.setGravity(gravity);
		window.setWindowAnimations(R.style.AnimBottom);
		dialog.show();
		return dialog;
	}
}

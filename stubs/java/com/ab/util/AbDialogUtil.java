// Stand-in for the AndBase library's dialog helper: an alert with 确定 and 取消 buttons.
package com.ab.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.ab.fragment.AbAlertDialogFragment.AbDialogOnClickListener;

public class AbDialogUtil {

	/** title may be null */
	public static void showAlertDialog(Context context, int icon, String title, String message,
			final AbDialogOnClickListener listener) {
		new AlertDialog.Builder(context).setIcon(icon).setTitle(title).setMessage(message)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onPositiveClick();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onNegativeClick();
					}
				})
				.show();
	}
}

package com.solvonex.mm.util;

import android.content.Context;
import android.content.Intent;

import com.solvonex.mm.model.ShareInfo;

/**
 * Hands a share's title, text and link to the system's share chooser.
 */
public class ShareUtils {

	public static void showShare(Context context, ShareInfo info) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, info.title);
		send.putExtra(Intent.EXTRA_TEXT, info.description + "\n" + info.url);
		context.startActivity(Intent.createChooser(send, "分享到"));
	}
}

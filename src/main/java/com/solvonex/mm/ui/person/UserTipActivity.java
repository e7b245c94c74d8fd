/*
 * Shows a raw resource as text under a title, both chosen by the caller of go. initIntent takes
 * the title and the resource id, and initContentView reads the whole resource into the text view.
 */
package com.solvonex.mm.ui.person;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.solvonex.mm.R;
import com.solvonex.mm.ui.BaseActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Shows a raw text (help, about, buying tips) under its title.
 */
public class UserTipActivity extends BaseActivity {

	private String title;
	private int raw;

	@Override
	protected int getContentLayout() {
		return R.layout.activity_user_tip;
	}

	@Override
	protected void initIntent(Bundle bundle) {
		super.initIntent(bundle);
		title = bundle.getString("title");
		raw = bundle.getInt("raw");
	}

	@Override
	protected void initHeaderView() {
		super.initHeaderView();
		mAbTitleBar.setTitleText(title);
	}

	@Override
	protected void initContentView() {
		super.initContentView();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The whole resource is gathered as bytes before decoding, so a UTF-8 character split
		// across two 4096-byte reads still decodes whole.
		try (InputStream in = getResources().openRawResource(raw)) {
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0; ) {
				out.write(buf, 0, n);
			}
		} catch (IOException e) {
			// On a read error, the text shown is whatever was read before it, possibly nothing.
			e.printStackTrace();
		}
		((TextView) findViewById(R.id.tv_tip)).setText(new String(out.toByteArray(), StandardCharsets.UTF_8));
	}

	public static void go(Context context, String title, int rawRes) {
		Bundle b = new Bundle();
		b.putString("title", title);
		b.putInt("raw", rawRes);
		context.startActivity(new Intent(context, UserTipActivity.class).putExtra("bundle", b));
	}
}

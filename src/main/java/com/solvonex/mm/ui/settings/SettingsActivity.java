/*
 * Shows the settings screen by placing a SettingsFragment in its container.
 */
package com.solvonex.mm.ui.settings;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;

import com.solvonex.mm.R;
import com.solvonex.mm.ui.BaseActivity;

/**
 * 设置: hosts SettingsFragment, whose logout sets this screen's result.
 */
public class SettingsActivity extends BaseActivity {

	@Override
	protected int getContentLayout() {
		return R.layout.activity_settings;
	}

	@Override
	protected void initHeaderView() {
		super.initHeaderView();
		mAbTitleBar.setTitleText(R.string.settings_title);
	}

	@Override
	protected void initContentView() {
		super.initContentView();
		// After recreation the FragmentManager restores the fragment it already had. A new one is
		// added only when the container is empty, so two copies never stack.
		if (getFragmentManager().findFragmentById(R.id.fl_settings) == null) {
			getFragmentManager().beginTransaction().add(R.id.fl_settings, new SettingsFragment()).commit();
		}
	}

	public static void forward(Fragment f, Context context, String key, int requestCode) {
		// Started from the fragment, so the result comes back to that fragment's onActivityResult
		// with requestCode.
		f.startActivityForResult(new Intent(context, SettingsActivity.class), requestCode);
	}
}

package com.solvonex.mm.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ab.view.titlebar.AbTitleBar;
import com.solvonex.mm.R;

/**
 * Base of the screens: a title bar above the content layout. onCreate hands initIntent the saved
 * state, or else the nested "bundle" extra (an empty Bundle when there is none), then sets the
 * content and calls initHeaderView, initContentView and initData.
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {

	protected AbTitleBar mAbTitleBar;
	/** the title bar, the content below it, and whatever a screen adds under that */
	protected LinearLayout mRootLayout;
	private ProgressDialog mLoadingDialog;

	protected abstract int getContentLayout();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = savedInstanceState != null ? savedInstanceState : getIntent().getBundleExtra("bundle");
		initIntent(bundle != null ? bundle : new Bundle());
		mRootLayout = new LinearLayout(this);
		mRootLayout.setOrientation(LinearLayout.VERTICAL);
		mAbTitleBar = new AbTitleBar(this);
		mRootLayout.addView(mAbTitleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				getResources().getDimensionPixelSize(R.dimen.title_bar_height)));
		View content = getLayoutInflater().inflate(getContentLayout(), mRootLayout, false);
		mRootLayout.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(mRootLayout);
		initHeaderView();
		initContentView();
		initData();
	}

	protected void initIntent(Bundle bundle) {
	}

	protected void initHeaderView() {
		mAbTitleBar.setBackgroundResource(R.color.bg_title_bar);
		mAbTitleBar.setTitleTextForegroundColor(getResources().getColor(R.color.white));
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
		mAbTitleBar.setLeftViewDrawable(R.drawable.title_back_white);
		mAbTitleBar.getLeftView().setOnClickListener(this);
	}

	protected void initContentView() {
	}

	protected void initData() {
	}

	public AbTitleBar getTitleBar() {
		return mAbTitleBar;
	}

	/** the title bar's left view goes back */
	@Override
	public void onClick(View v) {
		if (v == mAbTitleBar.getLeftView()) {
			finish();
		}
	}

	protected void setOnClickListener(View... views) {
		for (View v : views) {
			if (v != null) {
				v.setOnClickListener(this);
			}
		}
	}

	public void showLoadingDialog() {
		showLoadingDialog(getString(R.string.common_loading));
	}

	public void showLoadingDialog(String message) {
		if (mLoadingDialog == null) {
			mLoadingDialog = new ProgressDialog(this);
			mLoadingDialog.setCancelable(true);
		}
		mLoadingDialog.setMessage(message);
		if (!isFinishing()) {
			mLoadingDialog.show();
		}
	}

	public void hideLoadingDialog() {
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
	}

	public int getStatusBarHeight() {
		int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
	}

	@Override
	protected void onDestroy() {
		hideLoadingDialog();
		super.onDestroy();
	}
}

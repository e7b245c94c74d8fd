/*
 * Shows one message's title, create time and content; forward passes the MessageInfo in a nested
 * bundle and initIntent takes it back out.
 */
package com.solvonex.mm.ui.person;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.solvonex.mm.R;
import com.solvonex.mm.model.person.MyMessageResponse;
import com.solvonex.mm.ui.BaseActivity;

public class MyMessageDetailActivity extends BaseActivity {

	/**
	 * Key for the message in both the launch bundle and the saved state.
	 */
	private static final String EXTRA_DATA = "extra_data";

	private MyMessageResponse.MessageInfo mInfo;

	@Override
	protected int getContentLayout() {
		return R.layout.activity_my_message_detail;
	}

	@Override
	protected void initIntent(Bundle bundle) {
		super.initIntent(bundle);
		mInfo = (MyMessageResponse.MessageInfo) bundle.getSerializable(EXTRA_DATA);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saved under the same key initIntent reads.
		outState.putSerializable(EXTRA_DATA, mInfo);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void initHeaderView() {
		super.initHeaderView();
		mAbTitleBar.setTitleText("消息详情");
	}

	@Override
	protected void initContentView() {
		// mInfo must be set here; a bundle without the message makes these reads throw
		// NullPointerException.
		super.initContentView();
		((TextView) findViewById(R.id.tv_title)).setText(mInfo.title);
		((TextView) findViewById(R.id.tv_time)).setText(mInfo.createtime);
		((TextView) findViewById(R.id.tv_content)).setText(mInfo.content);
	}

	/**
	 * Uses startActivity, so no result comes back to the caller.
	 */
	public static void forward(Activity context, MyMessageResponse.MessageInfo info) {
		Bundle b = new Bundle();
		b.putSerializable(EXTRA_DATA, info);
		Intent intent = new Intent(context, MyMessageDetailActivity.class);
		intent.putExtra("bundle", b);
		context.startActivity(intent);
	}
}

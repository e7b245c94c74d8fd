/*
 * Collects feedback text and a contact phone, then sends them as a FeedBackRequest through
 * FeedBackController. Its FeedBackListener callbacks end the loading dialog and either finish the
 * screen or leave it open with a toast. The phone field starts with the number handed to go and
 * can be edited before sending.
 */
package com.solvonex.mm.ui.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ab.util.AbToastUtil;
import com.solvonex.mm.R;
import com.solvonex.mm.controller.FeedBackController;
import com.solvonex.mm.model.BaseResponse;
import com.solvonex.mm.model.person.FeedBackRequest;
import com.solvonex.mm.ui.BaseActivity;
import com.solvonex.mm.util.StringUtil;

/**
 * 意见反馈: the text and a contact phone (the saved one to begin with).
 */
public class FeedBackActivity extends BaseActivity implements FeedBackController.FeedBackListener {

	private String phone;
	private TextView mEtContent, mEtPhone;
	private View mBtnSubmit;
	private FeedBackController mController;

	@Override
	protected int getContentLayout() {
		return R.layout.activity_feedback;
	}

	@Override
	protected void initIntent(Bundle bundle) {
		super.initIntent(bundle);
		phone = bundle.getString("phone");
	}

	@Override
	protected void initHeaderView() {
		super.initHeaderView();
		mAbTitleBar.setTitleText(R.string.feedback_title);
	}

	@Override
	protected void initContentView() {
		super.initContentView();
		mEtContent = (TextView) findViewById(R.id.edt_content);
		mEtPhone = (TextView) findViewById(R.id.edt_phone);
		// The field is filled but editable; what is sent is its text at submit time, which may be
		// empty.
		mEtPhone.setText(phone);
		mBtnSubmit = findViewById(R.id.btn_submit);
		setOnClickListener(mBtnSubmit);
		mController = new FeedBackController(this);
		mController.setListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == mBtnSubmit) {
			// Only the content must be non-blank; the phone is sent as it stands.
			if (StringUtil.isBlank(mEtContent.getText())) {
				AbToastUtil.showToast(this, R.string.feedback_empty);
				return;
			}
			FeedBackRequest req = new FeedBackRequest();
			req.content = mEtContent.getText().toString();
			req.phone = mEtPhone.getText().toString();
			mController.post(req);
			showLoadingDialog();
		}
	}

	@Override
	public void onFeedBackSuccess(BaseResponse out) {
		hideLoadingDialog();
		AbToastUtil.showToast(this, R.string.feedback_success);
		finish();
	}

	@Override
	public void onFeedBackFail(String message) {
		hideLoadingDialog();
		// The controller's message is shown as is, and the typed text stays for another try.
		AbToastUtil.showToast(this, message);
	}

	public static void go(Activity activity, String phone) {
		Bundle b = new Bundle();
		b.putString("phone", phone);
		// Both values go in a nested Bundle under the extra "bundle".
		activity.startActivity(new Intent(activity, FeedBackActivity.class).putExtra("bundle", b));
	}
}

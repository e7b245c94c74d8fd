/*
 * Resets a password in two steps through RegisterController. The code button asks for a message
 * code for the typed phone, and the response is kept. Submit then sends the phone, the new
 * password twice, the typed code and the msgid from that response. Success returns RESULT_OK to
 * the caller of forward.
 */
package com.solvonex.mm.ui.person;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ab.util.AbToastUtil;
import com.solvonex.mm.R;
import com.solvonex.mm.controller.RegisterController;
import com.solvonex.mm.model.BaseResponse;
import com.solvonex.mm.model.user.ForgetPasswordRequest;
import com.solvonex.mm.model.user.MessageCodeRequest;
import com.solvonex.mm.model.user.MessageCodeResponse;
import com.solvonex.mm.ui.BaseActivity;
import com.solvonex.mm.util.StringUtil;
import com.solvonex.mm.util.TimeButton;

/**
 * 找回密码: a code sent to the phone, then the new password twice.
 */
public class ForgetPwdActivity extends BaseActivity implements RegisterController.RegisterListener {

	private TextView mEtPhone, mEtCode, mEtPwd, mEtRePwd;
	private TimeButton mBtnCode;
	private View mBtnSubmit;
	private RegisterController mController;
	/**
	 * The last code response; it is null until a code request succeeds, which blocks submit.
	 */
	private MessageCodeResponse mMsg;

	@Override
	protected int getContentLayout() {
		return R.layout.activity_forget_pwd;
	}

	@Override
	protected void initHeaderView() {
		super.initHeaderView();
		mAbTitleBar.setTitleText(R.string.forgetpwd_title);
	}

	@Override
	protected void initContentView() {
		super.initContentView();
		mEtPhone = (TextView) findViewById(R.id.edt_phone);
		mEtCode = (TextView) findViewById(R.id.edt_code);
		mBtnCode = (TimeButton) findViewById(R.id.btn_code);
		mEtPwd = (TextView) findViewById(R.id.edt_pwd);
		mEtRePwd = (TextView) findViewById(R.id.edt_repwd);
		mBtnSubmit = findViewById(R.id.btn_submit);
		setOnClickListener(mBtnCode, mBtnSubmit);
		mController = new RegisterController(this);
		mController.setListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Both buttons read the phone here, so submit sends whatever number is typed at that
		// moment.
		String phone = mEtPhone.getText().toString().trim();
		if (v == mBtnCode) {
			// The button's counting flag is set to whether the phone is valid, and onCodeFail
			// clears it again.
			mBtnCode.counting = StringUtil.isMobileNO(phone);
			if (!mBtnCode.counting) {
				AbToastUtil.showToast(this, R.string.change_phone_invalid);
				return;
			}
			MessageCodeRequest req = new MessageCodeRequest();
			req.mobile = phone;
			mController.getCode(req);
		} else if (v == mBtnSubmit) {
			CharSequence pwd = mEtPwd.getText();
			// Submit needs both a typed code and a received code response; with either missing,
			// the user is asked for the code.
			if (StringUtil.isBlank(mEtCode.getText()) || mMsg == null) {
				AbToastUtil.showToast(this, R.string.forgetpwd_entercode);
			} else if (pwd.length() < 6 || pwd.length() > 12) {
				AbToastUtil.showToast(this, R.string.person_pwd_length);
			} else {
				ForgetPasswordRequest req = new ForgetPasswordRequest();
				req.mobile = phone;
				req.password = pwd.toString();
				req.repassword = mEtRePwd.getText().toString();
				// The msgid ties the typed code to the message the server sent.
				req.msgid = mMsg.msgid;
				req.validateCode = mEtCode.getText().toString().trim();
				mController.forget(req);
				showLoadingDialog();
			}
		}
	}

	@Override
	public void onCodeSuccess(MessageCodeResponse out) {
		mMsg = out;
		AbToastUtil.showToast(this, R.string.change_code_ok);
	}

	@Override
	public void onCodeFail(String message) {
		mBtnCode.counting = false;
		AbToastUtil.showToast(this, message);
	}

	@Override
	public void onRegisterSuccess(BaseResponse response) {
		hideLoadingDialog();
		AbToastUtil.showToast(this, R.string.forgetpwd_success);
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onRegisterFail(String message) {
		hideLoadingDialog();
		AbToastUtil.showToast(this, message);
	}

	@Override
	protected void onDestroy() {
		// Passes the screen's end on to the code button before the activity goes.
		mBtnCode.onDestroy();
		super.onDestroy();
	}

	public static void forward(Activity activity, int requestCode) {
		activity.startActivityForResult(new Intent(activity, ForgetPwdActivity.class), requestCode);
	}
}

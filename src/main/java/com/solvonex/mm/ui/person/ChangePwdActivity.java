/*
 * Sends the old password and the new one twice through PersonConfigController's change call. The
 * old-password field is pre-filled with the password go passes in. On success the new password
 * replaces the one in the saved userinfo, if any, and the screen closes.
 */
package com.solvonex.mm.ui.person;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ab.util.AbToastUtil;
import com.solvonex.mm.R;
import com.solvonex.mm.controller.PersonConfigController;
import com.solvonex.mm.model.BaseResponse;
import com.solvonex.mm.model.person.ChangePwdRequest;
import com.solvonex.mm.ui.BaseActivity;
import com.solvonex.mm.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改密码: the old password and the new one twice; the saved login follows it.
 */
public class ChangePwdActivity extends BaseActivity implements PersonConfigController.ModifyUserInfoListener {

	private String pwd;
	private TextView mEtOld, mEtPwd, mEtRePwd;
	private View mBtnSubmit;
	private PersonConfigController mController;
	private ChangePwdRequest mRequest;

	@Override
	protected int getContentLayout() {
		return R.layout.activity_change_pwd;
	}

	@Override
	protected void initIntent(Bundle bundle) {
		super.initIntent(bundle);
		// Shares ChangePhoneActivity's password key, which go also uses.
		pwd = bundle.getString(ChangePhoneActivity.EXTRA_PWD);
	}

	@Override
	protected void initHeaderView() {
		super.initHeaderView();
		mAbTitleBar.setTitleText(R.string.change_pwd_title);
	}

	@Override
	protected void initContentView() {
		super.initContentView();
		mEtOld = (TextView) findViewById(R.id.edt_oldpwd);
		mEtOld.setText(pwd);
		mEtPwd = (TextView) findViewById(R.id.edt_pwd);
		mEtRePwd = (TextView) findViewById(R.id.edt_repwd);
		mBtnSubmit = findViewById(R.id.btn_submit);
		setOnClickListener(mBtnSubmit);
		mController = new PersonConfigController(this);
		mController.setListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == mBtnSubmit) {
			CharSequence newPwd = mEtPwd.getText();
			// The new password must be 6 to 12 characters long: 5 is refused with a toast, while 6
			// and 12 pass.
			if (newPwd.length() < 6 || newPwd.length() > 12) {
				AbToastUtil.showToast(this, R.string.person_pwd_length);
				return;
			}
			// Kept in a field so the success callback can save the password that was sent.
			mRequest = new ChangePwdRequest();
			mRequest.oldpassword = mEtOld.getText().toString();
			mRequest.password = newPwd.toString();
			mRequest.repassword = mEtRePwd.getText().toString();
			mController.change(mRequest);
			showLoadingDialog();
		}
	}

	@Override
	public void onModifyUserInfoSuccess(BaseResponse response) {
		hideLoadingDialog();
		// Only an existing userinfo is updated, and only its password entry is written.
		if (!StringUtil.getMsg(this, "userinfo").isEmpty()) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("password", mRequest.password);
			StringUtil.saveMsg(this, "userinfo", map);
		}
		AbToastUtil.showToast(this, R.string.change_pwd_success);
		finish();
	}

	@Override
	public void onModifyUserInfoFailure(String msg) {
		hideLoadingDialog();
		// Keeps the fields so the user can correct them and submit again.
		AbToastUtil.showToast(this, msg);
	}

	/**
	 * Only the password goes into the bundle, under ChangePhoneActivity's key.
	 */
	public static void go(Activity activity, String phone, String pwd) {
		Bundle b = new Bundle();
		b.putString(ChangePhoneActivity.EXTRA_PWD, pwd);
		activity.startActivity(new Intent(activity, ChangePwdActivity.class).putExtra("bundle", b));
	}
}

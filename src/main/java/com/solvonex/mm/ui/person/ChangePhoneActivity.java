/*
 * Sends a new mobile number with a password through PersonConfigController, pre-filling the
 * password that go passes in. The current phone is only shown. On success the number is written as
 * both username and phone into the saved userinfo, if any is saved, and the screen closes.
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
import com.solvonex.mm.model.person.ChangePhoneRequest;
import com.solvonex.mm.ui.BaseActivity;
import com.solvonex.mm.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改手机号: the new phone, confirmed with the login password; the saved login follows it.
 */
public class ChangePhoneActivity extends BaseActivity implements PersonConfigController.ModifyUserInfoListener {

	/**
	 * Package-visible so ChangePwdActivity can use the same password key.
	 */
	static final String EXTRA_PHONE = "phone";
	static final String EXTRA_PWD = "pwd";
	private String phone, pwd;
	private TextView mEtPhone, mEtPwd;
	private View mBtnSubmit;
	private PersonConfigController mController;
	/**
	 * Kept because the success callback reads the mobile that was sent.
	 */
	private ChangePhoneRequest mRequest;

	@Override
	protected int getContentLayout() {
		return R.layout.activity_change_phone;
	}

	@Override
	protected void initIntent(Bundle bundle) {
		super.initIntent(bundle);
		phone = bundle.getString(EXTRA_PHONE);
		pwd = bundle.getString(EXTRA_PWD);
	}

	@Override
	protected void initHeaderView() {
		super.initHeaderView();
		mAbTitleBar.setTitleText(R.string.change_phone_title);
	}

	@Override
	protected void initContentView() {
		super.initContentView();
		((TextView) findViewById(R.id.tv_phone)).setText(phone);
		mEtPhone = (TextView) findViewById(R.id.edt_phone);
		mEtPwd = (TextView) findViewById(R.id.edt_pwd);
		mEtPwd.setText(pwd);
		mBtnSubmit = findViewById(R.id.btn_submit);
		setOnClickListener(mBtnSubmit);
		mController = new PersonConfigController(this);
		mController.setListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == mBtnSubmit) {
			String mobile = mEtPhone.getText().toString().trim();
			// An invalid number stops here with a toast and nothing is posted.
			if (!StringUtil.isMobileNO(mobile)) {
				AbToastUtil.showToast(this, R.string.change_phone_invalid);
				return;
			}
			mRequest = new ChangePhoneRequest();
			mRequest.mobile = mobile;
			// The password is sent as typed, without trimming.
			mRequest.password = mEtPwd.getText().toString();
			mController.post(mRequest);
			showLoadingDialog();
		}
	}

	@Override
	public void onModifyUserInfoSuccess(BaseResponse response) {
		hideLoadingDialog();
		// Updates the saved login only when some userinfo exists, so a user who saved none does
		// not get one created here.
		if (!StringUtil.getMsg(this, "userinfo").isEmpty()) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("username", mRequest.mobile);
			map.put("phone", mRequest.mobile);
			StringUtil.saveMsg(this, "userinfo", map);
		}
		AbToastUtil.showToast(this, R.string.change_phone_success);
		finish();
	}

	@Override
	public void onModifyUserInfoFailure(String msg) {
		hideLoadingDialog();
		AbToastUtil.showToast(this, msg);
	}

	/**
	 * Both values travel in a nested bundle under the key bundle; initIntent reads them by
	 * EXTRA_PHONE and EXTRA_PWD.
	 */
	public static void go(Activity activity, String phone, String pwd) {
		Bundle b = new Bundle();
		b.putString(EXTRA_PHONE, phone);
		b.putString(EXTRA_PWD, pwd);
		activity.startActivity(new Intent(activity, ChangePhoneActivity.class).putExtra("bundle", b));
	}
}

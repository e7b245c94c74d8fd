/*
 * Registers an account by phone number. The user first requests an SMS code through getCode; only
 * once onCodeSuccess has stored the response in mMsg can checkAndRegister send the phone, code,
 * password and message id. On registration success the same phone and password are used to log in.
 * A successful login stores the token and user id, saves the credentials once, broadcasts the
 * login as a sticky broadcast for PersonMainFragment and opens the home screen. The TimeButton's
 * counting flag is set when a code request is sent and cleared on bad input or failed requests.
 */
package com.solvonex.mm.ui.person;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ab.util.AbToastUtil;
import com.solvonex.mm.AppConfig;
import com.solvonex.mm.R;
import com.solvonex.mm.common.gson.NetworkError;
import com.solvonex.mm.controller.RegisterController;
import com.solvonex.mm.controller.UserLoginController;
import com.solvonex.mm.model.BaseResponse;
import com.solvonex.mm.model.user.LoginRequest;
import com.solvonex.mm.model.user.LoginResponse;
import com.solvonex.mm.model.user.MessageCodeRequest;
import com.solvonex.mm.model.user.MessageCodeResponse;
import com.solvonex.mm.model.user.RegisterRequest;
import com.solvonex.mm.ui.BaseActivity;
import com.solvonex.mm.ui.HomeActivity;
import com.solvonex.mm.util.StringUtil;
import com.solvonex.mm.util.TimeButton;

import java.util.HashMap;
import java.util.Map;

public class RegisterActivity extends BaseActivity implements
		View.OnClickListener, RegisterController.RegisterListener,
		UserLoginController.LoginListener {

	/**
	 * Its public counting flag is set true only when a code request is actually sent, and reset to
	 * false on invalid input or a failed code or register request.
	 */
	private TimeButton mBtnGetcode;
	private TextView mEtRegisterPhone;
	private TextView mEtRegisterCode;
	private Button mBtnNext;

	private RegisterController mRegisterController;

	/**
	 * Reread from the input views on each action, so they hold the values of the latest attempt.
	 */
	private CharSequence code;
	private CharSequence phone;

	/**
	 * Kept after sending so onRegisterSuccess can reuse its mobile and password for the automatic
	 * login.
	 */
	private RegisterRequest mRegisterRequest = null;
	/**
	 * Null until onCodeSuccess; checkAndRegister refuses to register without it, since its msgid
	 * must go with the code.
	 */
	private MessageCodeResponse mMsg;

	private UserLoginController mLoginController;
	private LoginRequest mLoginRequest;

	/**
	 * Preference key under which saveSession stores the login map.
	 */
	private static String userinfo = "userinfo";

	private TextView mEtPwd;

	private CharSequence pwd;

	@Override
	protected int getContentLayout() {
		return R.layout.activity_register;
	}

	@Override
	protected void initHeaderView() {
		super.initHeaderView();
		mAbTitleBar.setTitleText(R.string.register_commit);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
		mAbTitleBar.setLeftViewDrawable(R.drawable.title_back_white);
		mAbTitleBar.setTitleTextForegroundColor(getResources().getColor(R.color.white));
	}

	@Override
	protected void initContentView() {
		super.initContentView();
		mEtRegisterPhone = (TextView) findViewById(R.id.mEtRegisterPhone);
		mEtRegisterCode = (TextView) findViewById(R.id.mEtRegisterCode);
		mBtnGetcode = (TimeButton) findViewById(R.id.mBtnGetcode);
		mBtnNext = (Button) findViewById(R.id.mBtnNext);
		mEtPwd = (TextView) findViewById(R.id.edt_pwd);

		setOnClickListener(mBtnGetcode, mBtnNext);
	}

	@Override
	protected void initData() {
		super.initData();

		// Both controllers report back to this activity, which implements both listener
		// interfaces.
		mLoginController = new UserLoginController(this);
		mLoginController.setListener(this);

		mRegisterController = new RegisterController(this);
		mRegisterController.setListener(this);
	}

	private void getCode() {
		phone = mEtRegisterPhone.getText();
		// Blank and malformed numbers are caught separately, each with its own toast, before any
		// request is made.
		if (StringUtil.isBlank(phone)) {
			// 手机号为空 刷新
			mBtnGetcode.counting = false;
			AbToastUtil.showToast(this, R.string.change_phone_input);
		} else if (!StringUtil.isMobileNO(phone.toString())) {
			mBtnGetcode.counting = false;
			AbToastUtil.showToast(this, R.string.change_phone_invalid);
		} else {
			// Sets up the resend countdown with a length of 60000 before the request goes out.
			mBtnGetcode.setTextAfter("秒").setTextBefore("重新发送").setLength(60000);
			// 拿验证码
			mBtnGetcode.counting = true;
			MessageCodeRequest codeRequest = new MessageCodeRequest();
			codeRequest.mobile = phone.toString();
			mRegisterController.getCode(codeRequest);
		}
	}

	private void checkAndRegister() {

		code = mEtRegisterCode.getText();
		phone = mEtRegisterPhone.getText();
		pwd = mEtPwd.getText();
		// Checks run in order and stop at the first failure: phone, then code together with a
		// received msgid, then password presence, then length.
		if (StringUtil.isBlank(phone)) {
			// 手机号为空 刷新
			AbToastUtil.showToast(this, R.string.change_phone_input);
		} else if (StringUtil.isBlank(code) || mMsg == null) {
			// 未输入验证码或尚未获取验证码
			AbToastUtil.showToast(this, R.string.forgetpwd_entercode);
		} else if (StringUtil.isBlank(pwd)) {
			AbToastUtil.showToast(this, R.string.register_enterpwd_title);
		} else if (pwd.length() < 6 || pwd.length() > 12) {
			AbToastUtil.showToast(this, R.string.person_pwd_length);
		} else {
			mRegisterRequest = new RegisterRequest();
			mRegisterRequest.mobile = phone.toString();
			mRegisterRequest.password = pwd.toString();
			mRegisterRequest.msgid = mMsg.msgid;
			mRegisterRequest.validateCode = code.toString();
			mRegisterController.register(mRegisterRequest);
			// The dialog is hidden again in onFail, onRegisterFail, onRegisterSuccess and
			// onLoginSuccess.
			showLoadingDialog();
		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.mBtnGetcode:
			// 获取验证码
			getCode();
			break;
		case R.id.mBtnNext:
			// 校验输入并调用注册接口
			checkAndRegister();
			break;
		}
	}

	// 拿到验证码成功
	@Override
	public void onCodeSuccess(MessageCodeResponse out) {
		// Keeps the whole response so that its msgid goes into the later register request.
		mMsg = out;
		AbToastUtil.showToast(this, R.string.change_code_ok);
	}

	@Override
	public void onCodeFail(String message) {
		mBtnGetcode.counting = false;
		AbToastUtil.showToast(this, message);
	}

	public static void forward(Context context) {
		Intent intent = new Intent(context, RegisterActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		mBtnGetcode.onDestroy();
		super.onDestroy();

	}

	/**
	 * Network errors from either controller close the dialog and show the error's user toast.
	 */
	@Override
	public void onFail(NetworkError error) {
		hideLoadingDialog();
		AbToastUtil.showToast(this, error.getUserToast(this));
	}

	@Override
	public void onRegisterSuccess(BaseResponse response) {
		AbToastUtil.showToast(this, R.string.register_success);
		hideLoadingDialog();
		// 拿user和pwd去登陆,登陆成功了去主页
		mLoginRequest = new LoginRequest();
		mLoginRequest.mobile = mRegisterRequest.mobile;
		mLoginRequest.password = mRegisterRequest.password;
		mLoginController.login(mLoginRequest, "1");
	}

	@Override
	public void onRegisterFail(String message) {
		mBtnGetcode.counting = false;
		AbToastUtil.showToast(this, message);
		hideLoadingDialog();
	}

	@Override
	public void onLoginFail(String error) {
	}

	// 登陆成功进入主页
	@Override
	public void onLoginSuccess(LoginResponse me, String sty) {
		// Stores the session in AppConfig statics; the numeric id becomes a string, so id 42 is
		// stored as "42".
		AppConfig.token = me.token;
		AppConfig.uid = "" + me.userInfo.id;
		saveSession(mLoginRequest);
		hideLoadingDialog();
		// 广播到personMain
		Intent intent = new Intent();
		intent.setAction(PersonMainFragment.ACTION_LOGIN);
		// Sent sticky so that PersonMainFragment's receiver still gets it when it registers later;
		// that receiver removes it once handled.
		sendStickyBroadcast(intent);

		goHome();
	}

	/**
	 * Writes the password, username and phone only when no map is stored under userinfo or the
	 * stored one is empty; an existing map is never overwritten.
	 */
	private void saveSession(LoginRequest request) {
		if (StringUtil.getMsg(this, userinfo) == null
				|| StringUtil.getMsg(this, userinfo).size() == 0) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("password", request.password);
			map.put("username", request.mobile);
			map.put("phone", request.mobile);
			StringUtil.saveMsg(this, userinfo, map);
		}
	}

	private void goHome() {
		HomeActivity.forward(this);
	}
}

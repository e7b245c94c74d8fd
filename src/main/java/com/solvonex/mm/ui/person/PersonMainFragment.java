/*
 * Shows the account screen inside the sliding container and switches between a logged-out panel
 * with login and register links and a logged-in panel with avatar and nickname. initData decides
 * which panel to show and, when logged in, asks a fresh controller for the user info. It runs from
 * initContentView, from login broadcasts and from OK results of the login or settings screens.
 * onUserInfoSuccess then stores the first record as the app user, shows it and updates the local
 * message-state database. A receiver registered in onStart and unregistered in onStop reacts to
 * push, order and login broadcasts.
 */
package com.solvonex.mm.ui.person;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.DbUtils;
import com.solvonex.mm.AppConfig;
import com.solvonex.mm.R;
import com.solvonex.mm.controller.PersonUserinfoController;
import com.solvonex.mm.model.person.PersonRequest;
import com.solvonex.mm.model.person.PersonResponse;
import com.solvonex.mm.ui.SlidingContentFragment;
import com.solvonex.mm.ui.settings.SettingsActivity;
import com.solvonex.mm.util.LocalDBUtil;

import java.util.List;

/**
 * Registers itself as the controller's listener in initData, so user-info results arrive in
 * onUserInfoSuccess or onUserInfoFail.
 */
public class PersonMainFragment extends SlidingContentFragment implements
		PersonUserinfoController.PersonUserInfoListener {

	/**
	 * Passed to SettingsActivity.forward along with REQ_SETTING.
	 */
	public static String SETTING = "setting";

	public static final String ACTION_JSPUSH = "com.action.jspush";

	/**
	 * Sent as a sticky broadcast by RegisterActivity after a successful login, so the receiver
	 * below gets it even when it registers later.
	 */
	public static final String ACTION_LOGIN = "com.action.login";

	private String isJpush = "0";

	private View mPersonLogin;

	private View mPersonLoginOk;

	private View mDelegation; // 我的委托

	private View mOrder;

	private TextView mTvLogin;

	private TextView mTvRegister;

	/**
	 * onActivityResult reloads on REQ_LOGIN, REQ_CONFIG and REQ_SETTING; REQ_RED_PSW has no case
	 * there.
	 */
	private static final int REQ_LOGIN = 1;
	private static final int REQ_CONFIG = 2;
	private static final int REQ_SETTING = 3;
	private static final int REQ_RED_PSW = 4;

	private View mForm;
	private View mAgree;
	private View mMsg;
	private View mCollect;
	private View mTip;
	private View mSetting;
	private PersonUserinfoController mController;
	private SimpleDraweeView mHeadImg;
	private TextView mTvNickname;
	private PersonResponse person;

	/**
	 * Reassigned from LocalDBUtil.getJudgmentDB on every checkDian and onUserInfoSuccess call.
	 */
	private DbUtils db = null;

	@Override
	protected int getContentLayout() {
		return R.layout.activity_person;
	}

	@Override
	protected void initHeaderView() {
		super.initHeaderView();
		mLeftView.setVisibility(View.INVISIBLE);
		mAbTitleBar.setTitleText(R.string.person_my_title);
		mAbTitleBar.getLeftView().setVisibility(View.GONE);
		// The added right icon is set INVISIBLE rather than GONE, so it still takes its space in
		// the title bar but shows nothing.
		ImageView mAddIv = (ImageView) mAbTitleBar
				.addRightView(R.layout.layout_title_icon);
		mAddIv.setImageResource(R.drawable.title_add);
		mAddIv.setVisibility(View.INVISIBLE);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
	}

	@Override
	protected void initContentView(View view) {
		super.initContentView(view);
		mPersonLogin = view.findViewById(R.id.ll_personlogin);
		mTvLogin = (TextView) view.findViewById(R.id.tv_login);
		mTvRegister = (TextView) view.findViewById(R.id.tv_register);
		mPersonLoginOk = view.findViewById(R.id.ll_personloginok);
		mHeadImg = (SimpleDraweeView) view.findViewById(R.id.sdw_personuserimg);
		mTvNickname = (TextView) view.findViewById(R.id.tv_nickname);
		mDelegation = view.findViewById(R.id.ll_my_dele);
		mOrder = view.findViewById(R.id.ll_my_order);
		mForm = view.findViewById(R.id.ll_form);
		mAgree = view.findViewById(R.id.ll_hetong);
		mMsg = view.findViewById(R.id.ll_msg);
		mCollect = view.findViewById(R.id.ll_collect);
		mTip = view.findViewById(R.id.ll_tip);
		mSetting = view.findViewById(R.id.ll_setting);

		// All taps go to onClick; mPersonLoginOk has no case there, so when logged in its tap
		// matches nothing, and when logged out it leads to login.
		setOnClickListener(mTvLogin, mTvRegister, mPersonLoginOk,
				mDelegation, mOrder, mForm, mAgree, mMsg, mCollect, mTip,
				mSetting);

		initData();
	}

	/**
	 * Each call builds a new controller. The panels switch at once on AppConfig.isLogin(), before
	 * any user info has arrived.
	 */
	protected void initData() {
		mController = new PersonUserinfoController(getActivity());
		mController.setListener(this);
		if (AppConfig.isLogin()) {
			mController.getUserInfo(new PersonRequest(),false);
			mPersonLogin.setVisibility(View.GONE);
			mPersonLoginOk.setVisibility(View.VISIBLE);
		} else {
			mPersonLogin.setVisibility(View.VISIBLE);
			mPersonLoginOk.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// Register, login, tip and settings open without a login check; every other view sends a
		// logged-out user to login instead of its screen.
		if (v.getId() == R.id.tv_register) {
			RegisterActivity.forward(getActivity());
		} else if (v.getId() == R.id.tv_login) {
			LoginActivity.forward(this, getActivity(), REQ_LOGIN);
		} else if (v.getId() == R.id.ll_tip) {
			UserTipActivity.go(getActivity(), "购房须知", R.raw.user_tip);
		} else if (v.getId() == R.id.ll_setting) {
			SettingsActivity.forward(this, getActivity(), SETTING, REQ_SETTING);
		} else if (!AppConfig.isLogin()) {
			LoginActivity.forward(this, getActivity(), REQ_LOGIN);
		} else {
			switch (v.getId()) {
			case R.id.ll_my_order:
				MyOrderActivity.go(getActivity());
				break;
			case R.id.ll_form:
				MyFormActivity.go(getActivity());
				break;
			case R.id.ll_my_dele:
				 PersonDelegateActivity.go(getActivity());
				break;
			case R.id.ll_collect:
				 MyCollectionActivity.go(getActivity());
				break;
			case R.id.ll_msg:
				MyMessageActivity.go(getActivity());
				break;
			case R.id.ll_hetong:
				 MyContractActivity.go(getActivity());
				break;
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void initIntent(Bundle bundle) {
		super.initIntent(bundle);
	}

	/**
	 * ACTION_JSPUSH and "action.order" refresh the message state through checkDian; either login
	 * action reloads the whole panel.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (ACTION_JSPUSH.equals(intent.getAction())
					|| "action.order".equals(intent.getAction())) {
				PersonMainFragment.this.checkDian();
			} else if (ACTION_LOGIN.equals(intent.getAction())
					|| LoginActivity.ACTION_LOGIN_SUCCESS
							.equals(intent.getAction())) {
				PersonMainFragment.this.initData();
				// A sticky broadcast is handed again to each newly registered receiver, so
				// removing it stops the next onStart from repeating the reload.
				context.removeStickyBroadcast(intent);
			}
		}
	};

	@Override
	public void onStart() {
		super.onStart();
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_JSPUSH);
		filter.addAction(ACTION_LOGIN);
		filter.addAction("action.order");
		filter.addAction(LoginActivity.ACTION_LOGIN_SUCCESS);
		// Paired with unregisterReceiver in onStop, so broadcasts are handled only while the
		// fragment is started.
		getActivity().registerReceiver(receiver, filter);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Queries the state for type "1" on a newly fetched database handle each time.
	 */
	public void checkDian() {
		db = LocalDBUtil.getJudgmentDB(getActivity());
		// 0:无更新 1:委托　2:方案 3:合同 4:消息
		LocalDBUtil.queryMsgTypeState(db, "1");
	}

	@Override
	public void onUserInfoSuccess(List<PersonResponse> out) {
		// A null or empty list changes nothing; only the first element is used as the user.
		if (out != null && out.size() > 0) {
			person = out.get(0);
			AppConfig.setUser(person);

			// An empty photo URL keeps whatever image the view already holds.
			if (!TextUtils.isEmpty(out.get(0).photo)) {
				mHeadImg.setImageURI(android.net.Uri.parse(out.get(0).photo));
			}
			mTvNickname.setText(out.get(0).nickname);

			db = LocalDBUtil.getJudgmentDB(getActivity());
			// Uses the same first record to update the message states in the local database.
			LocalDBUtil.updateMsgState(db, out.get(0));
		}

	}

	@Override
	public void onUserInfoFail(String message) {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_OK, such as a cancelled login, leaves the screen as it is.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case REQ_LOGIN:
			case REQ_CONFIG:
			case REQ_SETTING:
				//重新请求数据
				initData();
				break;
			}
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		getActivity().unregisterReceiver(receiver);
	}

	@Override
	public void onDestroy() {
		// The controller is null only if initData never ran.
		if (mController != null) {
			mController.onDestroy();
		}
		super.onDestroy();
	}

}

/*
 * Personal-centre tab for the agent. It shows a logged-out panel or a logged-in profile depending
 * on whether AppConfig.uid is blank, and fetches the profile through PersonUserinfoController. The
 * first user returned is stored in AppConfig and shown in the header views. Menu rows open other
 * screens. A broadcast receiver, registered in onStart and unregistered in onStop, re-runs
 * initData on login actions and runs checkDian on push and order actions. A RESULT_OK reply from
 * the login or settings screens also re-runs initData.
 */
package com.solvonex.mm.agent.my;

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
import com.solvonex.mm.ui.person.LoginActivity;
import com.solvonex.mm.ui.person.MyCollectionActivity;
import com.solvonex.mm.ui.person.MyFormActivity;
import com.solvonex.mm.ui.person.MyMessageActivity;
import com.solvonex.mm.ui.person.MyOrderActivity;
import com.solvonex.mm.ui.person.PersonDelegateActivity;
import com.solvonex.mm.ui.person.RegisterActivity;
import com.solvonex.mm.ui.settings.SettingsActivity;
import com.solvonex.mm.util.LocalDBUtil;
import com.solvonex.mm.util.StringUtil;

import java.util.List;

/**
 * 个人中心界面
 */
public class PersonMainFragment extends SlidingContentFragment implements PersonUserinfoController.PersonUserInfoListener {

    /**
     * 记录登录，退出，注册
     */
    private static final int REQ_LOGIN = 1;
    /**
     * REQ_LOGIN and REQ_SETTING are passed when starting screens. onActivityResult refreshes for
     * these two and for REQ_CONFIG.
     */
    private static final int REQ_CONFIG = 2;
    private static final int REQ_SETTING = 3;
    private static final int REQ_RED_PSW = 4;

    /**
     * Passed as a string argument to SettingsActivity.forward, together with REQ_SETTING.
     */
    public static String SETTING = "setting";
    /**
     * This action and ACTION_JSPUSH are two of the four actions added to the filter in onStart.
     */
    public static final String ACTION_LOGIN = "com.action.login";
    public static final String ACTION_JSPUSH = "com.action.jspush";

    private SimpleDraweeView mHeadImg;

    private View mPersonLogin;/* 未登录 */
    private TextView mTvLogin;/* 登录 */
    private TextView mTvRegister;/* 注册 */
    private View mPersonLoginOk;/* 登录后 */
    private TextView mTvNickname;/* 昵称 */
    private TextView mTvCompany;/* 公司 */
    private TextView mTvJifen;/* 积分 */
    private View mMyCustomer;/* 我的客户 */
    private View mMyOrder;/* 我的订单 */
    private View mForm;
    private View mEvaluate;/* 我的经纪人接待单 */
    private View mDefend;/* 我的卫护 */
    private View mCollect;/* 楼盘收藏 */
    private View mSetting;/* 设置 */
    private View mExit;
    private View mMsg;/* 消息 */
    private View mWallet;/* 钱包 */
    private View mDelegate;/* 我的委托 */
    private PersonResponse person;

    private PersonUserinfoController mController;

    private String isJpush = "0";// 判断极光推送消息

    /**
     * Reassigned from LocalDBUtil.getJudgmentDB each time checkDian or onUserInfoSuccess runs.
     */
    private DbUtils db = null;
    // 接收推送消息和登录成功广播
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {

            // 如果接收到极光推送消息触发
            if (ACTION_JSPUSH.equals(intent.getAction()) || "action.order".equals(intent.getAction())) {
                checkDian();
                // 如果登录成功出发
            } else if (ACTION_LOGIN.equals(intent.getAction()) || LoginActivity.ACTION_LOGIN_SUCCESS.equals(intent.getAction())) {
                initData();
                // 将不再处理登陆事件，用完即丢弃
                context.removeStickyBroadcast(intent);
            }
        }
    };

    @Override
    protected int getContentLayout() {
        return R.layout.activity_agent_my;
    }

    @Override
    protected void initHeaderView() {
        super.initHeaderView();
        mLeftView.setVisibility(View.INVISIBLE);
        mAbTitleBar.setTitleText(R.string.person_my_title);
        mAbTitleBar.getLeftView().setVisibility(View.GONE);
        ImageView mAddIv = (ImageView) mAbTitleBar.addRightView(R.layout.layout_title_icon);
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
        mTvJifen = (TextView) view.findViewById(R.id.tv_jifen);
        mTvCompany = (TextView) view.findViewById(R.id.tv_company);
        mMyCustomer = view.findViewById(R.id.ll_my_customer);
        mMyOrder = view.findViewById(R.id.ll_my_order);
        mForm = view.findViewById(R.id.ll_form);
        mEvaluate = view.findViewById(R.id.ll_evaluate);
        mDefend = view.findViewById(R.id.ll_defend);
        mCollect = view.findViewById(R.id.ll_collect);
        mSetting = view.findViewById(R.id.ll_setting);
        mExit = view.findViewById(R.id.ll_exit);
        mMsg = view.findViewById(R.id.ll_msg);
        mWallet = view.findViewById(R.id.ll_wallet);
        mDelegate = view.findViewById(R.id.ll_my_dele);

        // The login and register links and every menu row share this fragment's onClick.
        setOnClickListener(mTvLogin, mTvRegister, mPersonLoginOk, mMyCustomer, mMyOrder, mForm, mEvaluate, mDefend, mCollect, mSetting, mExit, mMsg);
        setOnClickListener(mWallet,mDelegate);
        // Called after all views are bound, because initData toggles mPersonLogin and
        // mPersonLoginOk.
        initData();
    }

    /**
     * Builds a new controller on every call and makes this fragment its listener. A non-blank uid
     * requests the profile, not from cache, and shows the logged-in panel at once, so its text
     * keeps earlier values until onUserInfoSuccess fills it. A blank uid shows only the login
     * panel.
     */
    protected void initData() {
        mController = new PersonUserinfoController(getActivity());
        mController.setListener(this);
        if (!StringUtil.isBlank(AppConfig.uid)) {
            PersonRequest req = new PersonRequest();
            mController.getUserInfo(req, false);
            mPersonLogin.setVisibility(View.GONE);
            mPersonLoginOk.setVisibility(View.VISIBLE);
        } else {
            mPersonLogin.setVisibility(View.VISIBLE);
            mPersonLoginOk.setVisibility(View.GONE);
        }
    }

    /**
     * The tv_login case has no match in the switch below, so after LoginActivity starts nothing
     * more happens; the register link returns early instead.
     */
    @Override
    public void onClick(View v) {
        // 先判断是否进行登录
        if (v.getId() == R.id.tv_login) {
            // This fragment and REQ_LOGIN are passed so that the RESULT_OK reply reaches
            // onActivityResult here and refreshes the panel.
            LoginActivity.forward(this,getActivity(), REQ_LOGIN);
        }
        if (v.getId() == R.id.tv_register) {
            RegisterActivity.forward(getActivity());
            return;
        }
        switch (v.getId()) {
            case R.id.ll_my_customer: {
                MyCustomerActivity.go(getActivity());
            }
            break;
            case R.id.ll_msg: {
                MyMessageActivity.go(getActivity());
            }
            break;
            case R.id.ll_setting:
                // The reply arrives with REQ_SETTING, and onActivityResult refreshes the panel on
                // RESULT_OK.
                SettingsActivity.forward(this, getActivity(),SETTING, REQ_SETTING);
                break;
            case R.id.ll_my_order:
                MyOrderActivity.go(getActivity());
                break;
            case R.id.ll_collect:
                MyCollectionActivity.go(getActivity());
                break;
            case R.id.ll_evaluate:
                MyEvaluateActivity.go(getActivity());
                break;
            case R.id.ll_defend:
                PersonDefendActivity.forward(getActivity());
                break;
            case R.id.ll_form:
                MyFormActivity.go(getActivity());
                break;
            case R.id.ll_wallet:
                MyWalletActivity.go(getActivity());
                break;
            case R.id.ll_my_dele:
                PersonDelegateActivity.go(getActivity());
                break;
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

    @Override
    public void onStart() {
        super.onStart();
        // The filter holds the same four actions that onReceive tests.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_JSPUSH);
        filter.addAction(ACTION_LOGIN);
        filter.addAction("action.order");
        filter.addAction(LoginActivity.ACTION_LOGIN_SUCCESS);
        // If a login action was sent as a sticky broadcast while this fragment was stopped,
        // registering here delivers it at once. onReceive then removes that sticky broadcast, so
        // the login is handled only once.
        getActivity().registerReceiver(receiver, filter);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Runs on push and order broadcasts. It opens the local database through LocalDBUtil and
     * queries the message-type state for type "1".
     */
    public void checkDian() {
        db = LocalDBUtil.getJudgmentDB(getActivity());
        LocalDBUtil.queryMsgTypeState(db, "1");
    }

    @Override
    public void onUserInfoSuccess(List<PersonResponse> out) {// 登陆返回数据
        // Only the first element is used; a null or empty list leaves the views and AppConfig
        // unchanged.
        if (out != null && out.size() > 0) {
            person = out.get(0);
            AppConfig.setUser(person);
            // The image is set only when photo is non-empty, so any earlier image stays otherwise.
            if (!TextUtils.isEmpty(out.get(0).photo)) {
                mHeadImg.setImageURI(android.net.Uri.parse(out.get(0).photo));
            }
            mTvNickname.setText(out.get(0).nickname);
            // Appending "" turns points into a String before it is passed to setText.
            mTvJifen.setText(out.get(0).points + "");
            mTvCompany.setText("签名: " + out.get(0).sign);
            db = LocalDBUtil.getJudgmentDB(getActivity());
            // Writes the fetched user into the local message-state database through LocalDBUtil.
            LocalDBUtil.updateMsgState(db, out.get(0));
        }
    }

    /**
     * A failure changes nothing, so the panel that initData chose stays visible with whatever text
     * it already had.
     */
    @Override
    public void onUserInfoFail(String message) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Replies other than RESULT_OK, and request codes other than these three, are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQ_LOGIN:
                case REQ_CONFIG:
                case REQ_SETTING:
                    // 刷新界面
                    initData();
                    break;
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Matches the registration in onStart, so the receiver is registered only between onStart
        // and onStop.
        getActivity().unregisterReceiver(receiver);
    }

    @Override
    public void onDestroy() {
        // mController is null if initData never ran; only the controller currently held in the
        // field is destroyed.
        if (mController != null) {
            mController.onDestroy();
        }
        super.onDestroy();
    }
}

/*
 * Payment screen for an order. It shows the house, a description and the fee, and lets the user
 * pick one of three channels by checkbox. The pay button then hands the order to the matching
 * helper: WXPayUtil for WeChat, PayUtil for ch_alipay, or UnPay. Order data comes in through
 * forward as a "bundle" extra and is read in initIntent, then written back in onSaveInstanceState
 * under the same keys. Results from started activities are passed to mUnionPayUtil, once a helper
 * has registered it through setActivityNotifier, and to mUnPay. While started, an ACTION_FINISH
 * broadcast closes the screen.
 */
package com.solvonex.mm.ui.person;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.solvonex.mm.R;
import com.solvonex.mm.model.person.MyFormResponse;
import com.solvonex.mm.ui.BaseActivity;
import com.solvonex.mm.ui.house.HouseListItem;
import com.solvonex.mm.util.pay.PayUtil;
import com.solvonex.mm.util.pay.UnPay;
import com.solvonex.mm.util.pay.UnionPayUtil;
import com.solvonex.mm.util.pay.WXPayUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class PersonPayActivity extends BaseActivity implements
		UnionPayUtil.OnActivityResultNotifier {

	/**
	 * Keys for the order values, used in the incoming bundle and in the saved state.
	 */
	public static final String EXTRA_SUBJECT = "extra_subject";
	public static final String EXTRA_FEE = "extra_fee";
	public static final String EXTRA_TRADE_NO = "extra_trade_no";
	/**
	 * Broadcast action that makes the receiver finish this activity.
	 */
	public static final String ACTION_FINISH = "action.finish";
	public static final String EXTRA_DESC = "extra_desc";
	public static final String EXTRA_HOUSE = "extra.house";

	private View mWxLayout;
	private View mAplLayout;
	private TextView mTvDesc;
	private TextView mTvFee;
	private CheckBox mWxCh;
	private CheckBox mAliCh;
	private CheckBox mYlCh;
	private View mPay;
	private View mYlLayout;
	/**
	 * WeChat API handle, created in initContentView and given to WXPayUtil on each WeChat payment.
	 */
	private IWXAPI msgApi;

	private String mFee = "";
	private String mTradeNo = "";
	private String mSubject = "";
	private String mDesc = "";
	private MyFormResponse.FormItem mHouseData;
	private HouseListItem mHouse;
	/**
	 * Null until a payment helper registers itself through setActivityNotifier; onActivityResult
	 * skips it while null.
	 */
	private UnionPayUtil mUnionPayUtil;

	private UnPay mUnPay = new UnPay();

	@Override
	protected void initHeaderView() {
		super.initHeaderView();
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
	}

	@Override
	protected int getContentLayout() {
		return R.layout.activity_person_pay;
	}

	@Override
	protected void initContentView() {
		super.initContentView();
		
		msgApi = WXAPIFactory.createWXAPI(this, null);
		mYlLayout = findViewById(R.id.ll_yl);
		mWxLayout = findViewById(R.id.ll_wx);
		mAplLayout = findViewById(R.id.ll_zfb);
		mHouse = (HouseListItem) findViewById(R.id.house);
		mTvDesc = (TextView) findViewById(R.id.tv_desc);
		mTvFee = (TextView) findViewById(R.id.tv_fee);
		// The three rows only tick their checkbox; the pay button is wired separately.
		setOnClickListener(mWxLayout, mAplLayout, mYlLayout);

		mPay = findViewById(R.id.btn_pay);
		mPay.setOnClickListener(this);

		mWxCh = (CheckBox) findViewById(R.id.ch_wx_pay);
		mAliCh = (CheckBox) findViewById(R.id.ch_alipay);
		mYlCh = (CheckBox) findViewById(R.id.ch_yl_pay);

		// The three listeners keep at most one box checked: checking one unchecks the other two.
		// Unchecking fires their listeners too, but those do nothing because their box is then
		// unchecked. Unchecking a box leaves all three clear.
		mWxCh.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (mWxCh.isChecked()) {
					mAliCh.setChecked(false);
					mYlCh.setChecked(false);
				}
			}
		});
		mAliCh.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (mAliCh.isChecked()) {
					mWxCh.setChecked(false);
					mYlCh.setChecked(false);
				}
			}
		});
		mYlCh.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (mYlCh.isChecked()) {
					mWxCh.setChecked(false);
					mAliCh.setChecked(false);
				}
			}
		});
	}

	@Override
	protected void initData() {
		super.initData();
		// House data is optional, so the house view stays unset when the bundle carried none.
		if (mHouseData != null) {
			mHouse.setData(mHouseData);
		}
		mTvDesc.setText(mDesc + ":");
		mTvFee.setText(mFee);
	}

	@Override
	protected void initIntent(Bundle bundle) {
		super.initIntent(bundle);
		mFee = bundle.getString(EXTRA_FEE);
		mTradeNo = bundle.getString(EXTRA_TRADE_NO);
		mSubject = bundle.getString(EXTRA_SUBJECT);
		mDesc = bundle.getString(EXTRA_DESC);
		mHouseData = (MyFormResponse.FormItem) bundle.getSerializable(EXTRA_HOUSE);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saved before the super call, under the same keys the incoming bundle uses.
		outState.putString(EXTRA_FEE, mFee);
		outState.putString(EXTRA_TRADE_NO, mTradeNo);
		outState.putString(EXTRA_SUBJECT, mSubject);
		outState.putString(EXTRA_DESC, mDesc);
		outState.putSerializable(EXTRA_HOUSE, mHouseData);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == mPay) {
			// With no box checked, tapping pay does nothing.
			if (mWxCh.isChecked()) {
				// 微信支付被选中
				WXPayUtil pay = new WXPayUtil(msgApi, this,
						String.valueOf(Math.round(Float.parseFloat(mFee) * 100)),
						"AAP" + mTradeNo, mSubject, mDesc);
				pay.pay();
			} else if (mAliCh.isChecked()) {
				// 支付宝支付被选中
					new PayUtil(this, mFee, "AWP"+mTradeNo, mSubject, mDesc).pay();
				
			} else if (mYlCh.isChecked()) {
				// UnPay gets the fee as an int in hundredths, so "0.3" becomes 30. The trade
				// number is passed without a prefix.
				int fee = Math.round(Float.parseFloat(mFee) * 100);
				mUnPay.pay(this, fee, mTradeNo, mSubject, mDesc);
			}
		} else if (v == mWxLayout) {
			// Tapping a row checks its box, and that box's listener then clears the other two.
			mWxCh.setChecked(true);
		} else if (v == mAplLayout) {
			mAliCh.setChecked(true);
		} else if (v == mYlLayout) {
			mYlCh.setChecked(true);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_FINISH);
		registerReceiver(mReceiver, filter);
	}

	@Override
	protected void onStop() {
		super.onStop();
		unregisterReceiver(mReceiver);
	}

	BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (ACTION_FINISH.equals(intent.getAction())) {
				PersonPayActivity.this.finish();
			}
		}
	};

	/**
	 * Wraps the caller's bundle under the "bundle" key and starts this screen for a result with
	 * the caller's request code.
	 */
	public static void forward(Activity context, Bundle b, int requestCode) {
		Intent intent = new Intent(context, PersonPayActivity.class);
		intent.putExtra("bundle", b);
		context.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mUnionPayUtil != null) {
			mUnionPayUtil.notifyActivityResult(requestCode, resultCode, data);
		}

		// Every result goes to mUnPay, whatever its request code.
		mUnPay.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void setActivityNotifier(UnionPayUtil unionPayUtil) {
		mUnionPayUtil = unionPayUtil;
	}
}

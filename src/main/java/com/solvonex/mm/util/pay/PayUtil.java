package com.solvonex.mm.util.pay;

import android.app.Activity;

import com.ab.util.AbToastUtil;

/**
 * Alipay payment of an order. The Alipay SDK is not part of this build, so no payment is made:
 * the user is told so and the order keeps its status.
 */
public class PayUtil {

	private final Activity mActivity;

	public PayUtil(Activity activity, String fee, String outTradeNo, String subject, String desc) {
		mActivity = activity;
	}

	public void pay() {
		unpaid(mActivity, "支付宝支付不可用");
	}

	static void unpaid(Activity activity, String why) {
		AbToastUtil.showToast(activity, why + "，支付未完成");
	}
}

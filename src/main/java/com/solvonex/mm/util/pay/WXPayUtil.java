package com.solvonex.mm.util.pay;

import android.app.Activity;

import com.tencent.mm.sdk.openapi.IWXAPI;

/**
 * WeChat payment of an order (fee in fen). WeChat is not installed here, so no payment is made:
 * the user is told so and the order keeps its status.
 */
public class WXPayUtil {

	private final IWXAPI mApi;
	private final Activity mActivity;

	public WXPayUtil(IWXAPI api, Activity activity, String totalFee, String outTradeNo, String subject, String desc) {
		mApi = api;
		mActivity = activity;
	}

	public void pay() {
		PayUtil.unpaid(mActivity, mApi.isWXAppInstalled() ? "微信支付不可用" : "未安装微信");
	}
}

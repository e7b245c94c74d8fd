package com.solvonex.mm.util.pay;

import android.app.Activity;
import android.content.Intent;

import com.solvonex.mm.controller.UnPayController;
import com.solvonex.mm.model.person.UnPayRequest;

/**
 * UnionPay payment of an order: the server gives the transaction number (tn), which would start
 * the UnionPay plug-in. The plug-in is not part of this build, so no payment is made: the user is
 * told so and the order keeps its status.
 */
public class UnPay {

	public void pay(final Activity activity, int fee, String tradeNo, String subject, String desc) {
		UnPayRequest req = new UnPayRequest();
		req.fee = fee;
		req.tradeNo = tradeNo;
		req.subject = subject;
		req.desc = desc;
		UnPayController controller = new UnPayController(activity);
		controller.setListener(new UnPayController.TnListener() {
			@Override
			public void onTn(String tn) {
				PayUtil.unpaid(activity, "未安装银联支付控件");
			}

			@Override
			public void onTnFail(String msg) {
				PayUtil.unpaid(activity, msg);
			}
		});
		controller.tn(req);
	}

	/** the plug-in's answer; none comes, as the plug-in is absent */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}

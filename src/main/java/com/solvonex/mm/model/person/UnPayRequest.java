package com.solvonex.mm.model.person;

import com.solvonex.mm.model.BasePostRequest;

/**
 * Asks the server for the UnionPay transaction number (tn) of an order's payment.
 */
public class UnPayRequest extends BasePostRequest {

	/** 金额 */
	public int fee;
	public String tradeNo;
	public String subject;
	public String desc;
}

package com.solvonex.mm.model.person;

import com.solvonex.mm.model.BasePostRequest;

public class MyOrderRequest extends BasePostRequest {

	/** agents: 1 业主约看, 2 客户约看 */
	public int type;

	/** the page asked for, from 1 */
	public int pageIndex = 1;
}

/*
 * Asks for a page of the comments filed under one agency number.
 */
package com.solvonex.mm.model.agent;

import com.solvonex.mm.model.BaseListRequest;

public class MyEvaluateRequest extends BaseListRequest {

	public int agencyNo;
}

/*
 * A post request that reports a house by rno and adds a comment.
 */
package com.solvonex.mm.model.house;

import com.solvonex.mm.model.BasePostRequest;

public class HouseReportRequest extends BasePostRequest {

	public String comment;
	public String rno;
}

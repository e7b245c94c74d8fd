/*
 * A post request sending feedback text along with a contact phone.
 */
package com.solvonex.mm.model.person;

import com.solvonex.mm.model.BasePostRequest;

public class FeedBackRequest extends BasePostRequest {

	public String phone;//联系电话

	public String content;//反馈内容
}

/*
 * A post request to change the login phone, confirmed by the password.
 */
package com.solvonex.mm.model.person;

import com.solvonex.mm.model.BasePostRequest;

public class ChangePhoneRequest extends BasePostRequest {

	public String mobile;//新手机号

	public String password;//登录密码
}

/*
 * A post request to change the password, giving the new one twice.
 */
package com.solvonex.mm.model.person;

import com.solvonex.mm.model.BasePostRequest;

public class ChangePwdRequest extends BasePostRequest {

	public String oldpassword;//原密码

	public String password;//新密码

	public String repassword;//确认密码
}

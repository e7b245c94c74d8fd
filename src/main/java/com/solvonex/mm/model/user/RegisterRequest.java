/*
 * The sign-up form: phone and password, plus the code and its msgid from MessageCodeResponse.
 */
package com.solvonex.mm.model.user;

import java.io.Serializable;

public class RegisterRequest implements Serializable{

	public String mobile;//用户名手机号

	public String password;//密码

	public String msgid;//验证码id

	public String validateCode;//验证码
}

/*
 * The login form's phone number and password, as UserLoginController sends them.
 */
package com.solvonex.mm.model.user;

import java.io.Serializable;

public class LoginRequest implements Serializable{

	public String mobile;//用户名手机号

	public String password;//密码
}

/*
 * The server's id for a sent verification code, used later by RegisterRequest.
 */
package com.solvonex.mm.model.user;

import java.io.Serializable;

public class MessageCodeResponse implements Serializable{

	public String msgid;//验证码id
}

/*
 * The uid and token of the session being logged out.
 */
package com.solvonex.mm.model.user;

import java.io.Serializable;

public class LogoutRequest implements Serializable{

	public String uid;

	public String token;
}

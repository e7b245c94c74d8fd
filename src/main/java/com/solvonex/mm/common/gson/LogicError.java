package com.solvonex.mm.common.gson;

/**
 * The server answered, but its status said the request failed; desc is the server's text.
 */
public class LogicError extends Exception {

	public LogicError(String desc) {
		super(desc);
	}

	public String getDesc() {
		return getMessage();
	}
}

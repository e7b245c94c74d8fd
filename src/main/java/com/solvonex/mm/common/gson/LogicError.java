package com.solvonex.mm.common.gson;

/**
 * The server answered, but its status said the request failed; desc is the server's text.
 */
public class LogicError extends Exception {

	private final int status;
	private final String desc;

	public LogicError(int status, String desc) {
		super(desc);
		this.status = status;
		this.desc = desc;
	}

	public int getStatus() {
		return status;
	}

	public String getDesc() {
		return desc;
	}
}

package com.solvonex.mm.model;

import java.io.Serializable;

/**
 * The server's answer envelope: {"status": 1 on success, "desc": text, "data": payload}.
 * Calls with no payload answer this class itself.
 */
public class BaseResponse implements Serializable {

	public static final int STATUS_OK = 1;

	public int status;
	public String desc;
}

/*
 * Asks for one page of the user's messages, ten per page, starting from page one.
 */
package com.solvonex.mm.model;

public class MyMessageRequest extends BasePostRequest {

	public int pageIndex = 1;
	public int pageSize = 10;
}

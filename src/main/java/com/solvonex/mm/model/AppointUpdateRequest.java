package com.solvonex.mm.model;

/**
 * Moves a viewing on to its next status; the server decides which.
 */
public class AppointUpdateRequest extends BasePostRequest {

	public String id;
	public String rno;
}

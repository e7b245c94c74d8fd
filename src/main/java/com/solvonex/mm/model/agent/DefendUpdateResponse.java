package com.solvonex.mm.model.agent;

/**
 * The id of the check-in the server dropped.
 */
public class DefendUpdateResponse {

	public int id;
}

/*
 * A post request carrying the id of a single check-in record.
 */
package com.solvonex.mm.model.agent;

import com.solvonex.mm.model.BasePostRequest;

public class DefendUpdateRequest extends BasePostRequest {

	public int id;
}

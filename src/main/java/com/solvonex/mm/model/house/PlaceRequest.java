/*
 * A post request carrying one building id, sent as a string.
 */
package com.solvonex.mm.model.house;

import com.solvonex.mm.model.BasePostRequest;

public class PlaceRequest extends BasePostRequest {

	public String buildingId;
}

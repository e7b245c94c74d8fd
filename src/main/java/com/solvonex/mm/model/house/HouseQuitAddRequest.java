/*
 * A plain BaseRequest, not a post request, carrying one building name.
 */
package com.solvonex.mm.model.house;

import com.solvonex.mm.model.BaseRequest;

public class HouseQuitAddRequest extends BaseRequest {

	public String buildingName;
}

/*
 * One page of houses, with the page count coming from BaseListResponse.
 */
package com.solvonex.mm.model.house;

import com.solvonex.mm.model.BaseListResponse;

import java.util.List;

public class HouseListResponse extends BaseListResponse {

	public List<HouseResponse> list;
}

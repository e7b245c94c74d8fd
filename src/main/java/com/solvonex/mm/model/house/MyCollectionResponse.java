package com.solvonex.mm.model.house;

import com.solvonex.mm.model.BaseListResponse;

import java.util.List;

public class MyCollectionResponse extends BaseListResponse {

	public List<CollectInfo> list;

	/** a collected house: id is the collection's own id, houseId the house's */
	public static class CollectInfo extends HouseResponse {
	}
}

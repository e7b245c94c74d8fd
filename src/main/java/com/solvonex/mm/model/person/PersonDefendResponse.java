package com.solvonex.mm.model.person;

import com.solvonex.mm.model.BaseListResponse;

import java.util.List;

/**
 * The buildings an agent checked in at.
 */
public class PersonDefendResponse extends BaseListResponse {

	public List<DefendItem> list;

	public static class DefendItem {
		public int id;
		public String buildingName;
	}
}

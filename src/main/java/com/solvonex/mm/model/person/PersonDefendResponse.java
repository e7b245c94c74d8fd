package com.solvonex.mm.model.person;

import java.util.List;

/**
 * The buildings an agent checked in at.
 */
public class PersonDefendResponse {

	public List<DefendItem> list;
	public int pageCount;

	public static class DefendItem {
		public int id;
		public String buildingName;
	}
}

/*
 * Flattens the nested area tree into one list per level. The tree is walked depth first, so items
 * come out in tree order.
 */
package com.solvonex.mm.model.house;

import java.util.ArrayList;
import java.util.List;

/**
 * The map's areas: list holds the districts, each with its 商圈 and buildings nested in childList.
 */
public class HouseMapSumResponse {

	public List<HouseMapResponse> list;

	public List<HouseMapResponse> getLevel1() {
		return collect(list, 1, new ArrayList<HouseMapResponse>());
	}

	public List<HouseMapResponse> getLevel2() {
		return collect(list, 2, new ArrayList<HouseMapResponse>());
	}

	public List<HouseMapResponse> getLevel3() {
		return collect(list, 3, new ArrayList<HouseMapResponse>());
	}

	/**
	 * Each item is checked and then its children are searched too, so nodes are found at any
	 * depth, and a null list ends that branch. Example: district A (level 1) with child B (level
	 * 2) gives getLevel2() = [B]. Every getter call builds a new list.
	 */
	private static List<HouseMapResponse> collect(List<HouseMapResponse> items, int level, List<HouseMapResponse> out) {
		if (items != null) {
			for (HouseMapResponse item : items) {
				if (item.level == level) {
					out.add(item);
				}
				collect(item.childList, level, out);
			}
		}
		return out;
	}
}

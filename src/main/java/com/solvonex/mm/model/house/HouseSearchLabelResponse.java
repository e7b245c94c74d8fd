package com.solvonex.mm.model.house;

import java.io.Serializable;

/**
 * One choice of a filter: its label and its code (a negative code means "any"). dataType tells
 * what a region choice is (see HouseSearchRequest.regionType).
 */
public class HouseSearchLabelResponse implements Serializable {

	public String dataName;
	public int dataCode;
	public int dataType;
}

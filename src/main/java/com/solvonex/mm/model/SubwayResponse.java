package com.solvonex.mm.model;

import java.io.Serializable;

/**
 * A metro line: dataCode is what HouseSearchRequest.metroLine takes.
 */
public class SubwayResponse implements Serializable {

	public String dataName;
	public String dataCode;
}

package com.solvonex.mm.model;

import java.io.Serializable;

public class UpdateAppointResponse implements Serializable {

	public int id;
	/** the viewing's new status */
	public int status;
}

package com.solvonex.mm.model.person;

import java.io.Serializable;

/**
 * Base of the records a user can open and collect: id is the record's own id.
 */
public class BaseCollectResponse implements Serializable {

	public int id;
}

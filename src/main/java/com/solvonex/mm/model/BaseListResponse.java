package com.solvonex.mm.model;

import java.io.Serializable;

/**
 * A page of a list; each subclass declares its own list. Pages count from 1.
 */
public class BaseListResponse implements Serializable {

	public int pageCount;
}

/*
 * A post request naming, by rno, the house the user collects.
 */
package com.solvonex.mm.model;

public class CollectionRequest extends BasePostRequest {

	public String rno;
}

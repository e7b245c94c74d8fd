/*
 * A post request carrying the id of a collection to cancel.
 */
package com.solvonex.mm.model;

public class CancelCollectionRequest extends BasePostRequest {

	public int id;
}

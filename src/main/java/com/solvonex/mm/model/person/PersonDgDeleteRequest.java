/*
 * A post request deleting one record by its id and a type string.
 */
package com.solvonex.mm.model.person;

import com.solvonex.mm.model.BasePostRequest;

public class PersonDgDeleteRequest extends BasePostRequest {

	public int id;
	public String type;
}

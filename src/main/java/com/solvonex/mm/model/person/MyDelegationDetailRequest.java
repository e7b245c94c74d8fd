/*
 * A post request asking for one delegation's details by its string id.
 */
package com.solvonex.mm.model.person;

import com.solvonex.mm.model.BasePostRequest;

public class MyDelegationDetailRequest extends BasePostRequest {

	public String id;
}

package com.solvonex.mm.model.person;

import com.solvonex.mm.model.BasePostRequest;

/**
 * A user's comment on the agent who showed a house; the server files it under the house's agency.
 */
public class UserCommentRequest extends BasePostRequest {

	public int houseId;
	public int score;
	public String comment;
}

package com.solvonex.mm.model.person;

/**
 * An uploaded picture: its id, and its path on the server.
 */
public class ForumPostPicResponse {

	public String id;
	public String path;
}

// Stand-in for the AndBase library's network failure: an exception carrying the reason.
package com.ab.network.toolbox;

public class VolleyError extends Exception {

	public VolleyError(String message) {
		super(message);
	}
}

package com.solvonex.mm.model.person;

public class UnPayResponse {

	/** UnionPay's transaction number */
	public String tn;
}

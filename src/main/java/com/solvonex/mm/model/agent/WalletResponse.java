package com.solvonex.mm.model.agent;

import java.util.List;

public class WalletResponse {

	/** 余额: the sum of the records */
	public double balance;
	public List<Record> list;

	public static class Record {
		public double amount;
		public String comment;
		public long createtime;
	}
}

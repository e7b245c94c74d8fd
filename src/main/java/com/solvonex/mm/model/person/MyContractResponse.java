/*
 * A contract's number with its progress stages, each stage a comment and a time string. The stage
 * list can be read only through getConProcessList.
 */
package com.solvonex.mm.model.person;

import java.io.Serializable;
import java.util.List;

public class MyContractResponse implements Serializable {

	/** 合同编号 */
	public String cno;
	private List<SectionInfo> conProcessList;

	public List<SectionInfo> getConProcessList() {
		return conProcessList;
	}

	/** one stage of the contract's progress */
	public static class SectionInfo implements Serializable {
		public String comment;
		public String createtime;
	}
}

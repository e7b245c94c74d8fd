/*
 * One page of comments, each giving the writer, the building, the text, a score and a creation
 * time.
 */
package com.solvonex.mm.model.agent;

import com.solvonex.mm.model.BaseListResponse;

import java.util.List;

public class MyEvaluateResponse extends BaseListResponse {

	public List<EvaluateInfo> list;

	public static class EvaluateInfo {
		public String username;
		public String buildingName;
		public String comment;
		public int score;
		public long createtime;
	}
}

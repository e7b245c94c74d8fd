/*
 * One page of the user's messages, each with an id, title, text and a creation time string.
 */
package com.solvonex.mm.model.person;

import com.solvonex.mm.model.BaseListResponse;

import java.io.Serializable;
import java.util.List;

public class MyMessageResponse extends BaseListResponse {

	public List<MessageInfo> list;

	public static class MessageInfo implements Serializable {
		public int id;
		public String title;
		public String content;
		public String createtime;
	}
}

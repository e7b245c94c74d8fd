package com.solvonex.mm.util;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.solvonex.mm.model.person.PersonResponse;

import java.util.List;

/**
 * The local state database: pending push registrations and logouts, and the unread count of each
 * kind of message (0 none, 1 委托, 2 方案, 3 合同, 4 消息).
 */
public class LocalDBUtil {

	public static class MsgState {
		public int id;
		public String type;
		public int count;
	}

	public static DbUtils getJudgmentDB(Context context) {
		return DbUtils.create(context, "judgment.db");
	}

	/** keeps the person's unread messages under type 4 */
	public static void updateMsgState(DbUtils db, PersonResponse person) {
		try {
			List<MsgState> states = db.findAll(Selector.from(MsgState.class).where("type", "=", "4"));
			MsgState state = states == null || states.isEmpty() ? new MsgState() : states.get(0);
			state.type = "4";
			state.count = person.msg;
			if (state.id == 0) {
				db.save(state);
			} else {
				db.update(state);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** the unread count kept for the type, 0 when none */
	public static int queryMsgTypeState(DbUtils db, String type) {
		try {
			List<MsgState> states = db.findAll(Selector.from(MsgState.class).where("type", "=", type));
			return states == null || states.isEmpty() ? 0 : states.get(0).count;
		} catch (Exception e) {
			return 0;
		}
	}
}

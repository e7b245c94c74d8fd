// Stand-in for xUtils' query builder: the conditions and order of a DbUtils query on an
// entity class.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

public class Selector<T> {

	private final Class<T> mType;
	private final StringBuilder mWhere = new StringBuilder();
	private final List<String> mArgs = new ArrayList<String>();
	private String mOrder = "";

	private Selector(Class<T> type) {
		mType = type;
	}

	public static <T> Selector<T> from(Class<T> type) {
		return new Selector<T>(type);
	}

	/** column op value, e.g. where("state", "=", "2"); later conditions are joined with AND */
	public Selector<T> where(String column, String op, Object value) {
		mWhere.append(mWhere.length() == 0 ? " WHERE " : " AND ").append(column).append(' ').append(op).append(" ?");
		mArgs.add(value instanceof Boolean ? ((Boolean) value ? "1" : "0") : String.valueOf(value));
		return this;
	}

	public Selector<T> orderBy(String column, boolean desc) {
		mOrder += (mOrder.isEmpty() ? " ORDER BY " : ", ") + column + (desc ? " DESC" : "");
		return this;
	}

	public Class<T> getEntityType() {
		return mType;
	}

	/** the SQL after "SELECT * FROM table" */
	public String getClause() {
		return mWhere + mOrder;
	}

	public String[] getArgs() {
		return mArgs.toArray(new String[0]);
	}
}

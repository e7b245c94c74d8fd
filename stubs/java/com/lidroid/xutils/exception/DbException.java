// Stand-in for xUtils' database exception: thrown by DbUtils when SQLite or an entity fails.
package com.lidroid.xutils.exception;

public class DbException extends Exception {

	public DbException(String message) {
		super(message);
	}

	public DbException(Throwable cause) {
		super(cause);
	}
}

package com.solvonex.mm.common.gson;

import android.content.Context;

/**
 * A request that got no usable answer: the connection failed, the server answered with an HTTP
 * error, or its body could not be parsed. The message is the text shown to the user.
 */
public class NetworkError extends Exception {

	public static final int NO_CONNECTION = -1;
	public static final int BAD_DATA = -2;

	/** the HTTP status, or NO_CONNECTION / BAD_DATA */
	public final int code;

	public NetworkError(int code, String message, Throwable cause) {
		super(message, cause);
		this.code = code;
	}

	public static NetworkError connection(Throwable cause) {
		return new NetworkError(NO_CONNECTION, "网络连接失败，请稍后重试", cause);
	}

	public static NetworkError http(int status) {
		return new NetworkError(status, "服务器繁忙(" + status + ")，请稍后重试", null);
	}

	public static NetworkError badData(Throwable cause) {
		return new NetworkError(BAD_DATA, "数据解析错误", cause);
	}

	public String getUserToast(Context context) {
		return getMessage();
	}

	/** what failed, as the caller names it, followed by why */
	public String getUserToast(Context context, String what) {
		return what + "，" + getMessage();
	}
}

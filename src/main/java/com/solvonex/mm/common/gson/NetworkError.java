package com.solvonex.mm.common.gson;

import android.content.Context;

/**
 * A request that got no usable answer: the connection failed, the server answered with an HTTP
 * error, or its body could not be parsed. The message is the text shown to the user.
 */
public class NetworkError extends Exception {

	public NetworkError(String message, Throwable cause) {
		super(message, cause);
	}

	public static NetworkError connection(Throwable cause) {
		return new NetworkError("网络连接失败，请稍后重试", cause);
	}

	public static NetworkError http(int status) {
		return new NetworkError("服务器繁忙(" + status + ")，请稍后重试", null);
	}

	public static NetworkError badData(Throwable cause) {
		return new NetworkError("数据解析错误", cause);
	}

	public String getUserToast(Context context) {
		return getMessage();
	}

	/** what failed, as the caller names it, followed by why */
	public String getUserToast(Context context, String what) {
		return what + "，" + getMessage();
	}
}

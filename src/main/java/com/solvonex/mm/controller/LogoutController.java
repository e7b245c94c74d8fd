/*
 * Tells the server the user is logging out and reports the result. postLogout() creates one
 * LogoutTask per call, which posts to USER_LOGOUT with the caller's cache flag. The task forwards
 * the base task's success and failure to onLogoutSuccess and onLogoutFail, and the isCached value
 * of a success is not passed on.
 */
package com.solvonex.mm.controller;

import android.content.Context;

import com.solvonex.mm.common.Controller;
import com.solvonex.mm.common.URLConst;
import com.solvonex.mm.common.gson.NetworkError;
import com.solvonex.mm.model.BaseResponse;
import com.solvonex.mm.model.user.LogoutRequest;

/**
 * 通知服务器退出登录
 */
public class LogoutController extends Controller<LogoutController.LogoutListener> {

	public interface LogoutListener {
		void onLogoutSuccess(BaseResponse out);
		void onLogoutFail(NetworkError error);
	}

	public LogoutController(Context context) {
		super(context);
	}

	public void postLogout(LogoutRequest request, boolean cache) {
		new LogoutTask().load(request, BaseResponse.class, cache);
	}

	private class LogoutTask extends RequestObjectTask<LogoutRequest, BaseResponse> {

		@Override
		public void onSuccess(BaseResponse out, boolean isCached) {
			mListener.onLogoutSuccess(out);
		}

		@Override
		public URLConst.Url getUrl() {
			return URLConst.USER_LOGOUT;
		}

		@Override
		public void onFail(NetworkError error) {
			mListener.onLogoutFail(error);
		}
	}
}

/*
 * Sends a login request to the USER_LOGIN address and reports the outcome to the controller's
 * single LoginListener. The sty value given to login is held by the task and handed back unchanged
 * with the response.
 */
package com.solvonex.mm.controller;

import android.content.Context;

import com.solvonex.mm.common.Controller;
import com.solvonex.mm.common.URLConst;
import com.solvonex.mm.common.gson.LogicError;
import com.solvonex.mm.common.gson.NetworkError;
import com.solvonex.mm.model.user.LoginRequest;
import com.solvonex.mm.model.user.LoginResponse;

/**
 * 用户登录; sty comes back with the answer.
 */
public class UserLoginController extends Controller<UserLoginController.LoginListener> {

	/**
	 * There are three outcomes: the response, a server-side refusal with its desc text, or a
	 * network failure.
	 */
	public interface LoginListener {
		void onLoginSuccess(LoginResponse me, String sty);
		void onLoginFail(String message);
		void onFail(NetworkError error);
	}

	public UserLoginController(Context context) {
		super(context);
	}

	public void login(LoginRequest request, String sty) {
		new LoginTask(sty).load(request, LoginResponse.class, false);
	}

	private class LoginTask extends RequestObjectTask<LoginRequest, LoginResponse> {

		/**
		 * Each login gets its own task, so two overlapping logins each return their own sty.
		 */
		private final String sty;

		LoginTask(String sty) {
			this.sty = sty;
		}

		@Override
		public void onSuccess(LoginResponse out, boolean isCached) {
			mListener.onLoginSuccess(out, sty);
		}

		@Override
		public URLConst.Url getUrl() {
			return URLConst.USER_LOGIN;
		}

		@Override
		public void onError(NetworkError error) {
			mListener.onFail(error);
		}

		@Override
		public void onLogicError(LogicError error) {
			// The base handling runs before the listener hears the server's text.
			super.onLogicError(error);
			mListener.onLoginFail(error.getDesc());
		}
	}
}

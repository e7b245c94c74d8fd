/*
 * Sends the agent's login form to AGENT_LOGIN without caching and reports through LoginListener.
 * On success the listener gets the parsed AgentLoginResponse, and on a failed status the server's
 * desc. On a connection, HTTP or parse failure it gets the NetworkError itself.
 */
package com.solvonex.mm.controller;

import android.content.Context;

import com.solvonex.mm.common.Controller;
import com.solvonex.mm.common.URLConst;
import com.solvonex.mm.common.gson.LogicError;
import com.solvonex.mm.common.gson.NetworkError;
import com.solvonex.mm.model.agent.AgentLoginResponse;
import com.solvonex.mm.model.user.LoginRequest;

/**
 * 经纪人登录
 */
public class AgentLoginController extends Controller<AgentLoginController.LoginListener> {

	public interface LoginListener {
		void onLoginSuccess(AgentLoginResponse me);
		void onLoginFail(String message);
		void onFail(NetworkError error);
	}

	public AgentLoginController(Context context) {
		super(context);
	}

	public void login(LoginRequest request) {
		new LoginTask().load(request, AgentLoginResponse.class, false);
	}

	private class LoginTask extends RequestObjectTask<LoginRequest, AgentLoginResponse> {

		@Override
		public void onSuccess(AgentLoginResponse out, boolean isCached) {
			mListener.onLoginSuccess(out);
		}

		@Override
		public URLConst.Url getUrl() {
			return URLConst.AGENT_LOGIN;
		}

		@Override
		public void onError(NetworkError error) {
			// Replaces the logging default, so network and parse failures go straight to the
			// listener's onFail.
			mListener.onFail(error);
		}

		@Override
		public void onLogicError(LogicError error) {
			// super logs the failure and then calls onFail, which this task leaves empty, so the
			// listener hears of it only through onLoginFail.
			super.onLogicError(error);
			mListener.onLoginFail(error.getDesc());
		}
	}
}

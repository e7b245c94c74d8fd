/*
 * Requests an SMS code, registers an account and resets a forgotten password, through three
 * endpoints. getCode() runs CodeTask against USER_SENDER, while register() and forget() share the
 * generic RegisterTask, which is given its URL (USER_REG or USER_FORGET) when it is built. Every
 * call here sends with caching off, and each failure is reduced to error.getMessage().
 */
package com.solvonex.mm.controller;

import android.content.Context;

import com.solvonex.mm.common.Controller;
import com.solvonex.mm.common.URLConst;
import com.solvonex.mm.common.gson.NetworkError;
import com.solvonex.mm.model.BaseResponse;
import com.solvonex.mm.model.user.ForgetPasswordRequest;
import com.solvonex.mm.model.user.MessageCodeRequest;
import com.solvonex.mm.model.user.MessageCodeResponse;
import com.solvonex.mm.model.user.RegisterRequest;

/**
 * 短信验证码、注册与找回密码. A failed code request reaches onCodeFail; a failed register or
 * password reset reaches onRegisterFail.
 */
public class RegisterController extends Controller<RegisterController.RegisterListener> {

	public interface RegisterListener {
		void onCodeSuccess(MessageCodeResponse out);
		void onCodeFail(String message);
		/**
		 * Register and password reset both end here or in onRegisterFail, so a listener that
		 * starts both must keep track of which one it is waiting on.
		 */
		void onRegisterSuccess(BaseResponse response);
		void onRegisterFail(String message);
	}

	public RegisterController(Context context) {
		super(context);
	}

	public void getCode(MessageCodeRequest request) {
		new CodeTask().load(request, MessageCodeResponse.class, false);
	}

	public void register(RegisterRequest request) {
		new RegisterTask<RegisterRequest>(URLConst.USER_REG).load(request, BaseResponse.class, false);
	}

	public void forget(ForgetPasswordRequest request) {
		new RegisterTask<ForgetPasswordRequest>(URLConst.USER_FORGET).load(request, BaseResponse.class, false);
	}

	private class CodeTask extends RequestObjectTask<MessageCodeRequest, MessageCodeResponse> {

		@Override
		public void onSuccess(MessageCodeResponse out, boolean isCached) {
			mListener.onCodeSuccess(out);
		}

		@Override
		public URLConst.Url getUrl() {
			return URLConst.USER_SENDER;
		}

		@Override
		public void onFail(NetworkError error) {
			mListener.onCodeFail(error.getMessage());
		}
	}

	/**
	 * In is left open so one class serves both RegisterRequest and ForgetPasswordRequest, and the
	 * success and failure handling is the same for both.
	 */
	private class RegisterTask<In> extends RequestObjectTask<In, BaseResponse> {

		private final URLConst.Url url;

		RegisterTask(URLConst.Url url) {
			this.url = url;
		}

		@Override
		public void onSuccess(BaseResponse out, boolean isCached) {
			mListener.onRegisterSuccess(out);
		}

		@Override
		public URLConst.Url getUrl() {
			return url;
		}

		@Override
		public void onFail(NetworkError error) {
			mListener.onRegisterFail(error.getMessage());
		}
	}
}

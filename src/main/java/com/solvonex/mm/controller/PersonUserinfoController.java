/*
 * Fetches the logged-in user's profile as a list of PersonResponse from PERSON_USERINFO.
 * UserInfoTask extends RequestListTask, so getUserInfo() passes PersonResponse.class as the
 * element type along with the caller's cache flag. A success hands the list to onUserInfoSuccess,
 * and a failure passes only error.getMessage() to onUserInfoFail.
 */
package com.solvonex.mm.controller;

import android.content.Context;

import com.solvonex.mm.common.Controller;
import com.solvonex.mm.common.URLConst;
import com.solvonex.mm.common.gson.NetworkError;
import com.solvonex.mm.model.person.PersonRequest;
import com.solvonex.mm.model.person.PersonResponse;

import java.util.List;

/**
 * 获取登录用户的个人信息
 */
public class PersonUserinfoController extends Controller<PersonUserinfoController.PersonUserInfoListener> {

	public interface PersonUserInfoListener {
		void onUserInfoSuccess(List<PersonResponse> out);
		void onUserInfoFail(String message);
	}

	public PersonUserinfoController(Context context) {
		super(context);
	}

	public void getUserInfo(PersonRequest request, boolean cache) {
		new UserInfoTask().load(request, PersonResponse.class, cache);
	}

	private class UserInfoTask extends RequestListTask<PersonRequest, PersonResponse> {

		@Override
		public void onSuccess(List<PersonResponse> out, boolean isCached) {
			mListener.onUserInfoSuccess(out);
		}

		@Override
		public URLConst.Url getUrl() {
			return URLConst.PERSON_USERINFO;
		}

		@Override
		public void onFail(NetworkError error) {
			mListener.onUserInfoFail(error.getMessage());
		}
	}
}

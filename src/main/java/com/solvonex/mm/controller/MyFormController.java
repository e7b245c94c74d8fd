/*
 * Loads the orders of the logged-in account from FORMS as one MyFormResponse. load() hands the
 * caller's needCache flag to a new FormTask. The task passes the response together with its
 * isCached value to onSuccess, or passes the failure to onError.
 */
package com.solvonex.mm.controller;

import android.content.Context;

import com.solvonex.mm.common.Controller;
import com.solvonex.mm.common.URLConst;
import com.solvonex.mm.common.gson.NetworkError;
import com.solvonex.mm.model.BasePostRequest;
import com.solvonex.mm.model.person.MyFormResponse;

/**
 * The orders (我的订单) of the logged-in account, with their status.
 */
public class MyFormController extends Controller<MyFormController.FormListener> {

	public interface FormListener {
		/**
		 * fromCache carries the task's isCached value unchanged.
		 */
		void onSuccess(MyFormResponse out, boolean fromCache);

		void onError(NetworkError error);
	}

	public MyFormController(Context context) {
		super(context);
	}

	public void load(BasePostRequest request, boolean needCache) {
		new FormTask().load(request, MyFormResponse.class, needCache);
	}

	private class FormTask extends RequestObjectTask<BasePostRequest, MyFormResponse> {

		@Override
		public void onSuccess(MyFormResponse out, boolean isCached) {
			mListener.onSuccess(out, isCached);
		}

		@Override
		public URLConst.Url getUrl() {
			return URLConst.FORMS;
		}

		@Override
		public void onFail(NetworkError error) {
			mListener.onError(error);
		}
	}
}

/*
 * Fetches a single delegation from PERSON_DELEG_DETAIL as a MyDelegationResponse, the same type
 * each element of MyDelegationController's list uses. Each load() call creates a DetailTask with
 * caching off. The task forwards success to onLoadSuccess and failure to onLoadFail.
 */
package com.solvonex.mm.controller;

import android.content.Context;

import com.solvonex.mm.common.Controller;
import com.solvonex.mm.common.URLConst;
import com.solvonex.mm.common.gson.NetworkError;
import com.solvonex.mm.model.person.MyDelegationDetailRequest;
import com.solvonex.mm.model.person.MyDelegationResponse;

/**
 * Loads one delegation by its id.
 */
public class MyDelegationDetailController extends Controller<MyDelegationDetailController.DelegateListener> {

	public interface DelegateListener {
		void onLoadSuccess(MyDelegationResponse out);
		void onLoadFail(NetworkError error);
	}

	public MyDelegationDetailController(Context context) {
		super(context);
	}

	/**
	 * The request is sent as given, and this controller sets none of its fields.
	 */
	public void load(MyDelegationDetailRequest request) {
		new DetailTask().load(request, MyDelegationResponse.class, false);
	}

	private class DetailTask extends RequestObjectTask<MyDelegationDetailRequest, MyDelegationResponse> {

		@Override
		public void onSuccess(MyDelegationResponse out, boolean isCached) {
			mListener.onLoadSuccess(out);
		}

		@Override
		public URLConst.Url getUrl() {
			return URLConst.PERSON_DELEG_DETAIL;
		}

		@Override
		public void onFail(NetworkError error) {
			mListener.onLoadFail(error);
		}
	}
}

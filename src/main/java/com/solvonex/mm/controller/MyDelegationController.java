/*
 * Loads one page of delegations as a list from PERSON_DELEG_LIST. load() builds a RequestListTask
 * with MyDelegationResponse.class as the element type and passes the caller's flag on as the cache
 * flag. A success hands the list to onLoadSuccess without the isCached value, and a failure goes
 * to onLoadFail.
 */
package com.solvonex.mm.controller;

import android.content.Context;

import com.solvonex.mm.common.Controller;
import com.solvonex.mm.common.URLConst;
import com.solvonex.mm.common.gson.NetworkError;
import com.solvonex.mm.model.person.MyDelegationResponse;
import com.solvonex.mm.model.user.DgListRequest;

import java.util.List;

/**
 * Loads one page of the delegations of 我的委托.
 */
public class MyDelegationController extends Controller<MyDelegationController.DelegateListener> {

	public interface DelegateListener {
		void onLoadSuccess(List<MyDelegationResponse> out);
		void onLoadFail(NetworkError error);
	}

	public MyDelegationController(Context context) {
		super(context);
	}

	/**
	 * fromCache is only handed to the task as its cache flag, and the listener is never told
	 * whether a result was cached.
	 */
	public void load(DgListRequest request, boolean fromCache) {
		new ListTask().load(request, MyDelegationResponse.class, fromCache);
	}

	private class ListTask extends RequestListTask<DgListRequest, MyDelegationResponse> {

		@Override
		public void onSuccess(List<MyDelegationResponse> out, boolean isCached) {
			mListener.onLoadSuccess(out);
		}

		@Override
		public URLConst.Url getUrl() {
			return URLConst.PERSON_DELEG_LIST;
		}

		@Override
		public void onFail(NetworkError error) {
			mListener.onLoadFail(error);
		}
	}
}

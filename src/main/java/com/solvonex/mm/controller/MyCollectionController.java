/*
 * Loads the logged-in account's collected houses from PERSON_MYCOLLECT as one
 * MyCollectionResponse. Each load() call creates a new CollectTask with the cache flag off. The
 * task relays the base task's callbacks as onLoadSuccess or onLoadFail and drops the isCached
 * value.
 */
package com.solvonex.mm.controller;

import android.content.Context;

import com.solvonex.mm.common.Controller;
import com.solvonex.mm.common.URLConst;
import com.solvonex.mm.common.gson.NetworkError;
import com.solvonex.mm.model.BasePostRequest;
import com.solvonex.mm.model.house.MyCollectionResponse;

/**
 * The houses the logged-in account has collected.
 */
public class MyCollectionController extends Controller<MyCollectionController.CollectListener> {

	public interface CollectListener {
		void onLoadSuccess(MyCollectionResponse out);

		void onLoadFail(NetworkError error);
	}

	public MyCollectionController(Context context) {
		super(context);
	}

	/**
	 * Calls are independent: calling again before the first answer arrives starts a second task,
	 * and both answers go to the same listener.
	 */
	public void load(BasePostRequest request) {
		new CollectTask().load(request, MyCollectionResponse.class, false);
	}

	private class CollectTask extends RequestObjectTask<BasePostRequest, MyCollectionResponse> {

		@Override
		public void onSuccess(MyCollectionResponse out, boolean isCached) {
			mListener.onLoadSuccess(out);
		}

		@Override
		public URLConst.Url getUrl() {
			return URLConst.PERSON_MYCOLLECT;
		}

		@Override
		public void onFail(NetworkError error) {
			mListener.onLoadFail(error);
		}
	}
}

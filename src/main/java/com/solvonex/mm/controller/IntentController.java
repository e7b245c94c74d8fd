/*
 * Posts a buying intent and hands the server's CollectionResponse to onPostIntent. post() creates
 * a new IntentTask for each call with the cache flag off. IntentTask does not override onFail, so
 * a failed post never reaches IntentListener and is left to the base task's own onFail.
 */
package com.solvonex.mm.controller;

import android.content.Context;

import com.solvonex.mm.common.Controller;
import com.solvonex.mm.common.URLConst;
import com.solvonex.mm.model.BaseResponse;
import com.solvonex.mm.model.CollectionRequest;
import com.solvonex.mm.model.CollectionResponse;

/**
 * A user's confirmed buying intent for a house: it becomes an order.
 */
public class IntentController extends Controller<IntentController.IntentListener> {

	public interface IntentListener {
		void onPostIntent(CollectionResponse out);

		void onCancelIntent(BaseResponse out);
	}

	public IntentController(Context context) {
		super(context);
	}

	public void post(CollectionRequest request) {
		new IntentTask().load(request, CollectionResponse.class, false);
	}

	private class IntentTask extends RequestObjectTask<CollectionRequest, CollectionResponse> {

		@Override
		public void onSuccess(CollectionResponse out, boolean isCached) {
			mListener.onPostIntent(out);
		}

		@Override
		public URLConst.Url getUrl() {
			return URLConst.House.INTENT;
		}
	}
}

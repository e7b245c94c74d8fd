/*
 * Posts an agent's check-in at a building and cancels one. post() sends a PlaceRequest to
 * House.PARK and cancel() sends a CancelCollectionRequest to House.CANCEL_PARK. Each goes through
 * its own task with caching off, and each success goes to its own callback. Neither task overrides
 * onFail and the listener has no failure callback, so failures are left to the base task.
 */
package com.solvonex.mm.controller;

import android.content.Context;

import com.solvonex.mm.common.Controller;
import com.solvonex.mm.common.URLConst;
import com.solvonex.mm.model.BaseResponse;
import com.solvonex.mm.model.CancelCollectionRequest;
import com.solvonex.mm.model.CollectionResponse;
import com.solvonex.mm.model.house.PlaceRequest;

/**
 * An agent's check-in at a building, and its cancelling.
 */
public class PlaceController extends Controller<PlaceController.PlaceListener> {

	public interface PlaceListener {
		void onPostPlace(CollectionResponse out);

		void onCancelPlace(BaseResponse out);
	}

	public PlaceController(Context context) {
		super(context);
	}

	public void post(PlaceRequest request) {
		// The answer is read as a CollectionResponse, the same type IntentController uses for a
		// posted intent.
		new PlaceTask().load(request, CollectionResponse.class, false);
	}

	public void cancel(CancelCollectionRequest request) {
		new CancelTask().load(request, BaseResponse.class, false);
	}

	private class PlaceTask extends RequestObjectTask<PlaceRequest, CollectionResponse> {

		@Override
		public void onSuccess(CollectionResponse out, boolean isCached) {
			mListener.onPostPlace(out);
		}

		@Override
		public URLConst.Url getUrl() {
			return URLConst.House.PARK;
		}
	}

	private class CancelTask extends RequestObjectTask<CancelCollectionRequest, BaseResponse> {

		@Override
		public void onSuccess(BaseResponse out, boolean isCached) {
			mListener.onCancelPlace(out);
		}

		@Override
		public URLConst.Url getUrl() {
			return URLConst.House.CANCEL_PARK;
		}
	}
}

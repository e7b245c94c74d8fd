/*
 * Sends a CancelCollectionRequest to GLOBAL_CANCEL_COLLECTIONT and passes the parsed BaseResponse
 * to the listener. The task overrides no failure hook, so a failed request is only logged and the
 * listener is not called.
 */
package com.solvonex.mm.controller;

import android.content.Context;

import com.solvonex.mm.common.Controller;
import com.solvonex.mm.common.URLConst;
import com.solvonex.mm.model.BaseResponse;
import com.solvonex.mm.model.CancelCollectionRequest;

public class CancelCollectionController extends Controller<CancelCollectionController.CancelCollectionListener> {

	public interface CancelCollectionListener {
		void onCancelCollectSuccess(BaseResponse out);
	}

	public CancelCollectionController(Context context) {
		super(context);
	}

	/**
	 * Never cached; the HTTP method follows the URL constant, not this method's name.
	 */
	public void put(CancelCollectionRequest request) {
		new CancelTask().load(request, BaseResponse.class, false);
	}

	private class CancelTask extends RequestObjectTask<CancelCollectionRequest, BaseResponse> {

		@Override
		public void onSuccess(BaseResponse out, boolean isCached) {
			mListener.onCancelCollectSuccess(out);
		}

		@Override
		public URLConst.Url getUrl() {
			return URLConst.GLOBAL_CANCEL_COLLECTIONT;
		}
	}
}

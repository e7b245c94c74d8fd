/*
 * Posts a CollectionRequest to GLOBAL_COLLECTIONT and passes the parsed CollectionResponse to the
 * listener. No failure hook is overridden, so a failure is only logged and never reaches the
 * listener.
 */
package com.solvonex.mm.controller;

import android.content.Context;

import com.solvonex.mm.common.Controller;
import com.solvonex.mm.common.URLConst;
import com.solvonex.mm.model.CollectionRequest;
import com.solvonex.mm.model.CollectionResponse;

public class CollectionController extends Controller<CollectionController.CollectionListener> {

	public interface CollectionListener {
		void onCollectSuccess(CollectionResponse out);
	}

	public CollectionController(Context context) {
		super(context);
	}

	/**
	 * Creates a new task for each call and never uses the cache.
	 */
	public void post(CollectionRequest request) {
		new CollectTask().load(request, CollectionResponse.class, false);
	}

	private class CollectTask extends RequestObjectTask<CollectionRequest, CollectionResponse> {

		@Override
		public void onSuccess(CollectionResponse out, boolean isCached) {
			mListener.onCollectSuccess(out);
		}

		@Override
		public URLConst.Url getUrl() {
			return URLConst.GLOBAL_COLLECTIONT;
		}
	}
}

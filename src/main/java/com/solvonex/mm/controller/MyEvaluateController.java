/*
 * Loads a page of evaluations from AGENT_EVALUATE as one MyEvaluateResponse. load() starts a new
 * EvaluateTask for each call with the cache flag off. The page wanted must be described by the
 * MyEvaluateRequest the caller passes, since this controller adds nothing to it. The task relays
 * success to onLoadSuccess and failure to onLoadFail.
 */
package com.solvonex.mm.controller;

import android.content.Context;

import com.solvonex.mm.common.Controller;
import com.solvonex.mm.common.URLConst;
import com.solvonex.mm.common.gson.NetworkError;
import com.solvonex.mm.model.agent.MyEvaluateRequest;
import com.solvonex.mm.model.agent.MyEvaluateResponse;

/**
 * The users' evaluations of an agency, a page at a time.
 */
public class MyEvaluateController extends Controller<MyEvaluateController.EvaluateListener> {

	public interface EvaluateListener {
		void onLoadSuccess(MyEvaluateResponse out);

		void onLoadFail(NetworkError error);
	}

	public MyEvaluateController(Context context) {
		super(context);
	}

	public void load(MyEvaluateRequest request) {
		new EvaluateTask().load(request, MyEvaluateResponse.class, false);
	}

	private class EvaluateTask extends RequestObjectTask<MyEvaluateRequest, MyEvaluateResponse> {

		@Override
		public void onSuccess(MyEvaluateResponse out, boolean isCached) {
			mListener.onLoadSuccess(out);
		}

		@Override
		public URLConst.Url getUrl() {
			return URLConst.AGENT_EVALUATE;
		}

		@Override
		public void onFail(NetworkError error) {
			mListener.onLoadFail(error);
		}
	}
}

/*
 * Posts a FeedBackRequest to SETTINGS_FEEDBACK without caching. It reports the parsed
 * BaseResponse, or the user-facing message of a failure, to FeedBackListener.
 */
package com.solvonex.mm.controller;

import android.content.Context;

import com.solvonex.mm.common.Controller;
import com.solvonex.mm.common.URLConst;
import com.solvonex.mm.common.gson.NetworkError;
import com.solvonex.mm.model.BaseResponse;
import com.solvonex.mm.model.person.FeedBackRequest;

/**
 * 意见反馈
 */
public class FeedBackController extends Controller<FeedBackController.FeedBackListener> {

	public interface FeedBackListener {
		void onFeedBackSuccess(BaseResponse out);
		void onFeedBackFail(String message);
	}

	public FeedBackController(Context context) {
		super(context);
	}

	public void post(FeedBackRequest request) {
		new FeedBackTask().load(request, BaseResponse.class, false);
	}

	private class FeedBackTask extends RequestObjectTask<FeedBackRequest, BaseResponse> {

		@Override
		public void onSuccess(BaseResponse out, boolean isCached) {
			mListener.onFeedBackSuccess(out);
		}

		@Override
		public URLConst.Url getUrl() {
			return URLConst.SETTINGS_FEEDBACK;
		}

		/**
		 * Connection, HTTP and parse failures and a failed status all end here. For a failed
		 * status the message is the server's desc, which can be null.
		 */
		@Override
		public void onFail(NetworkError error) {
			mListener.onFeedBackFail(error.getMessage());
		}
	}
}

/*
 * Sends an agent's PublishHouseRequest to AGENT_PUBLISH_HOUSE without caching. The listener gets
 * either the parsed BaseResponse or the NetworkError.
 */
package com.solvonex.mm.controller;

import android.content.Context;

import com.solvonex.mm.common.Controller;
import com.solvonex.mm.common.URLConst;
import com.solvonex.mm.common.gson.NetworkError;
import com.solvonex.mm.model.BaseResponse;
import com.solvonex.mm.model.agent.PublishHouseRequest;

/**
 * Posts the house an agent publishes.
 */
public class DgPublishAgentController extends Controller<DgPublishAgentController.DataPostListener> {

	public interface DataPostListener {
		void onPostSuccess(BaseResponse out, boolean fromCache);
		void onPostFail(NetworkError error);
	}

	public DgPublishAgentController(Context context) {
		super(context);
	}

	public void postData(PublishHouseRequest request) {
		// The cache is off, so the fromCache value passed to onPostSuccess is always false.
		new PostTask().load(request, BaseResponse.class, false);
	}

	private class PostTask extends RequestObjectTask<PublishHouseRequest, BaseResponse> {

		@Override
		public void onSuccess(BaseResponse out, boolean isCached) {
			mListener.onPostSuccess(out, isCached);
		}

		@Override
		public URLConst.Url getUrl() {
			return URLConst.AGENT_PUBLISH_HOUSE;
		}

		/**
		 * Server-status failures arrive here too, wrapped in a NetworkError whose message is the
		 * server's desc.
		 */
		@Override
		public void onFail(NetworkError error) {
			mListener.onPostFail(error);
		}
	}
}

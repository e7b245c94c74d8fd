/*
 * Posts a PublishHouseRequest to USER_SALE_BUY_DELEGATION, the same endpoint DgUserBuyController
 * uses, so the request's fields are what set the two apart. The result or the NetworkError goes to
 * the listener.
 */
package com.solvonex.mm.controller;

import android.content.Context;

import com.solvonex.mm.common.Controller;
import com.solvonex.mm.common.URLConst;
import com.solvonex.mm.common.gson.NetworkError;
import com.solvonex.mm.model.BaseResponse;
import com.solvonex.mm.model.agent.PublishHouseRequest;

/**
 * Posts a sale delegation (entrustType "0").
 */
public class DgUserSaleController extends Controller<DgUserSaleController.DataPostListener> {

	public interface DataPostListener {
		void onPostSuccess(BaseResponse out, boolean fromCache);
		void onPostFail(NetworkError error);
	}

	public DgUserSaleController(Context context) {
		super(context);
	}

	public void postData(PublishHouseRequest request) {
		// Never cached, so the fromCache value that reaches onPostSuccess is always false.
		new PostTask().load(request, BaseResponse.class, false);
	}

	private class PostTask extends RequestObjectTask<PublishHouseRequest, BaseResponse> {

		@Override
		public void onSuccess(BaseResponse out, boolean isCached) {
			mListener.onPostSuccess(out, isCached);
		}

		@Override
		public URLConst.Url getUrl() {
			return URLConst.USER_SALE_BUY_DELEGATION;
		}

		/**
		 * Reached for connection, HTTP and parse failures and for a failed status, which arrives
		 * wrapped with the server's desc.
		 */
		@Override
		public void onFail(NetworkError error) {
			mListener.onPostFail(error);
		}
	}
}

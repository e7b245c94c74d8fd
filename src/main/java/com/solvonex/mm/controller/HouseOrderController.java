/*
 * Posts a HouseOrderRequest to whichever URL the caller passes, without caching. It reports the
 * BaseResponse or the failure message to OrderListener.
 */
package com.solvonex.mm.controller;

import android.content.Context;

import com.solvonex.mm.common.Controller;
import com.solvonex.mm.common.URLConst;
import com.solvonex.mm.common.gson.NetworkError;
import com.solvonex.mm.model.BaseResponse;
import com.solvonex.mm.model.house.HouseOrderRequest;

/**
 * Sends the order screen's form: a viewing booked (ORDER), a client recommended by an agent
 * (AGENT_RECOMMEND) or a viewing rescheduled (HOUSE_RE_APPOINT).
 */
public class HouseOrderController extends Controller<HouseOrderController.OrderListener> {

	public interface OrderListener {
		void onOrderSuccess(BaseResponse out);

		void onOrderFail(String msg);
	}

	public HouseOrderController(Context context) {
		super(context);
	}

	/**
	 * The same request fields are sent to every endpoint; the URL's method decides whether they
	 * form a body or a query string.
	 */
	public void post(HouseOrderRequest request, URLConst.Url url) {
		new OrderTask(url).load(request, BaseResponse.class, false);
	}

	private class OrderTask extends RequestObjectTask<HouseOrderRequest, BaseResponse> {

		private final URLConst.Url url;

		OrderTask(URLConst.Url url) {
			this.url = url;
		}

		@Override
		public void onSuccess(BaseResponse out, boolean isCached) {
			mListener.onOrderSuccess(out);
		}

		@Override
		public URLConst.Url getUrl() {
			return url;
		}

		@Override
		public void onFail(NetworkError error) {
			// For a failed status this message is the server's desc, which can be null.
			mListener.onOrderFail(error.getMessage());
		}
	}
}

/*
 * Requests a UnionPay transaction number for a payment from UNPAY_TN. tn() creates a TnTask for
 * each call with caching off. On success only the tn field of the UnPayResponse goes to onTn, and
 * on failure only error.getMessage() goes to onTnFail, so the listener never sees the full
 * response or the NetworkError.
 */
package com.solvonex.mm.controller;

import android.content.Context;

import com.solvonex.mm.common.Controller;
import com.solvonex.mm.common.URLConst;
import com.solvonex.mm.common.gson.NetworkError;
import com.solvonex.mm.model.person.UnPayRequest;
import com.solvonex.mm.model.person.UnPayResponse;

/**
 * Gets the UnionPay transaction number of a payment from the server.
 */
public class UnPayController extends Controller<UnPayController.TnListener> {

	public interface TnListener {
		void onTn(String tn);

		void onTnFail(String msg);
	}

	public UnPayController(Context context) {
		super(context);
	}

	public void tn(UnPayRequest request) {
		new TnTask().load(request, UnPayResponse.class, false);
	}

	private class TnTask extends RequestObjectTask<UnPayRequest, UnPayResponse> {

		@Override
		public void onSuccess(UnPayResponse out, boolean isCached) {
			mListener.onTn(out.tn);
		}

		@Override
		public URLConst.Url getUrl() {
			return URLConst.UNPAY_TN;
		}

		@Override
		public void onFail(NetworkError error) {
			mListener.onTnFail(error.getMessage());
		}
	}
}

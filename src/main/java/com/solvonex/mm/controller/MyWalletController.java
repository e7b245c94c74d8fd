/*
 * Loads the agent's wallet from Profile.WALLET_INFO as one WalletResponse. load() creates a
 * WalletTask for each call with caching off, and a success goes to onWalletSuccess. A failure is
 * reduced to error.getMessage() before it reaches onWalletFail, so the listener gets only that
 * text and not the NetworkError itself.
 */
package com.solvonex.mm.controller;

import android.content.Context;

import com.solvonex.mm.common.Controller;
import com.solvonex.mm.common.URLConst;
import com.solvonex.mm.common.gson.NetworkError;
import com.solvonex.mm.model.BasePostRequest;
import com.solvonex.mm.model.agent.WalletResponse;

/**
 * The logged-in agent's wallet: its balance and records.
 */
public class MyWalletController extends Controller<MyWalletController.WalletListener> {

	public interface WalletListener {
		void onWalletSuccess(WalletResponse out);

		void onWalletFail(String msg);
	}

	public MyWalletController(Context context) {
		super(context);
	}

	public void load(BasePostRequest request) {
		new WalletTask().load(request, WalletResponse.class, false);
	}

	private class WalletTask extends RequestObjectTask<BasePostRequest, WalletResponse> {

		@Override
		public void onSuccess(WalletResponse out, boolean isCached) {
			mListener.onWalletSuccess(out);
		}

		@Override
		public URLConst.Url getUrl() {
			return URLConst.Profile.WALLET_INFO;
		}

		@Override
		public void onFail(NetworkError error) {
			mListener.onWalletFail(error.getMessage());
		}
	}
}

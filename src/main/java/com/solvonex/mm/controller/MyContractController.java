/*
 * Loads the logged-in user's contracts as a list from Profile.CONTRACT_LIST. ContractTask extends
 * RequestListTask, so it gets MyContractResponse.class as the element type and receives a List.
 * load() passes the caller's needCache flag through, and the isCached value of a success is
 * forwarded to the listener as fromCache.
 */
package com.solvonex.mm.controller;

import android.content.Context;

import com.solvonex.mm.common.Controller;
import com.solvonex.mm.common.URLConst;
import com.solvonex.mm.common.gson.NetworkError;
import com.solvonex.mm.model.BasePostRequest;
import com.solvonex.mm.model.person.MyContractResponse;

import java.util.List;

/**
 * The contracts of the logged-in user, each with its progress.
 */
public class MyContractController extends Controller<MyContractController.ContractListener> {

	public interface ContractListener {
		/**
		 * fromCache is the task's isCached value, handed over unchanged.
		 */
		void onSuccess(List<MyContractResponse> out, boolean fromCache);

		void onError(NetworkError error);
	}

	public MyContractController(Context context) {
		super(context);
	}

	public void load(BasePostRequest request, boolean needCache) {
		new ContractTask().load(request, MyContractResponse.class, needCache);
	}

	private class ContractTask extends RequestListTask<BasePostRequest, MyContractResponse> {

		@Override
		public void onSuccess(List<MyContractResponse> out, boolean isCached) {
			mListener.onSuccess(out, isCached);
		}

		@Override
		public URLConst.Url getUrl() {
			return URLConst.Profile.CONTRACT_LIST;
		}

		@Override
		public void onFail(NetworkError error) {
			mListener.onError(error);
		}
	}
}

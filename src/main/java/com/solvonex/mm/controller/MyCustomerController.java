/*
 * Fetches an agent's customer lists. Each load or loadOld call builds a fresh task that posts the
 * request to its own URL and parses the answer into that call's response class. A success goes to
 * the listener method for that kind, and a failure of either kind goes to the shared onLoadFail.
 */
package com.solvonex.mm.controller;

import android.content.Context;

import com.solvonex.mm.common.Controller;
import com.solvonex.mm.common.URLConst;
import com.solvonex.mm.common.gson.NetworkError;
import com.solvonex.mm.model.BasePostRequest;
import com.solvonex.mm.model.person.MyCustomerResponse;
import com.solvonex.mm.model.person.MyCustomerSecResponse;

/**
 * An agent's customers: load the clients recommended to new houses, loadOld the own customers
 * looking for second-hand ones.
 */
public class MyCustomerController extends Controller<MyCustomerController.CustomerListener> {

	public interface CustomerListener {
		void onLoadSuccess(MyCustomerResponse out);
		void onLoadSecSuccess(MyCustomerSecResponse out);
		void onLoadFail(NetworkError error);
	}

	public MyCustomerController(Context context) {
		super(context);
	}

	public void load(BasePostRequest request) {
		new NewTask().load(request, MyCustomerResponse.class, false);
	}

	public void loadOld(BasePostRequest request) {
		new OldTask().load(request, MyCustomerSecResponse.class, false);
	}

	/**
	 * Both tasks share this so that failures report the same way; each subclass supplies only its
	 * URL and its success callback.
	 */
	private abstract class CustomerTask<Out> extends RequestObjectTask<BasePostRequest, Out> {

		@Override
		public void onFail(NetworkError error) {
			mListener.onLoadFail(error);
		}
	}

	private class NewTask extends CustomerTask<MyCustomerResponse> {

		/**
		 * The cached flag is dropped, so the listener cannot tell a cached answer from a fresh
		 * one.
		 */
		@Override
		public void onSuccess(MyCustomerResponse out, boolean isCached) {
			mListener.onLoadSuccess(out);
		}

		@Override
		public URLConst.Url getUrl() {
			return URLConst.Profile.CUSTOMER_NEW;
		}
	}

	private class OldTask extends CustomerTask<MyCustomerSecResponse> {

		@Override
		public void onSuccess(MyCustomerSecResponse out, boolean isCached) {
			mListener.onLoadSecSuccess(out);
		}

		@Override
		public URLConst.Url getUrl() {
			return URLConst.Profile.CUSTOMER_OLD;
		}
	}
}

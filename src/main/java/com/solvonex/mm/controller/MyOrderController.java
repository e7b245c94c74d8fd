/*
 * Loads the account's viewings and moves one viewing to its next status, through two separate
 * endpoints. load() sends a MyOrderRequest to ORDERLIST with the caller's cache choice, and
 * update() sends an AppointUpdateRequest to UPDATE_APPOINT with caching off. Each uses its own
 * task class with its own pair of success and failure callbacks, so a listener can tell a failed
 * load from a failed update.
 */
package com.solvonex.mm.controller;

import android.content.Context;

import com.solvonex.mm.common.Controller;
import com.solvonex.mm.common.URLConst;
import com.solvonex.mm.common.gson.NetworkError;
import com.solvonex.mm.model.AppointUpdateRequest;
import com.solvonex.mm.model.UpdateAppointResponse;
import com.solvonex.mm.model.person.MyOrderRequest;
import com.solvonex.mm.model.person.MyOrderResponse;

/**
 * The viewings (约看) of the logged-in account, and moving one on to its next status.
 */
public class MyOrderController extends Controller<MyOrderController.OrderListener> {

	public interface OrderListener {
		/**
		 * fromCache is the load task's isCached value, and update successes carry no such flag.
		 */
		void onLoadSuccess(MyOrderResponse out, boolean fromCache);

		void onLoadFailure(NetworkError error);

		void onUpdateSuccess(UpdateAppointResponse out);

		void onUpdateFailure(NetworkError error);
	}

	public MyOrderController(Context context) {
		super(context);
	}

	public void load(MyOrderRequest request, boolean needCache) {
		new ListTask().load(request, MyOrderResponse.class, needCache);
	}

	/**
	 * An update does not reload the list here, so a caller that wants the new status shown must
	 * call load again.
	 */
	public void update(AppointUpdateRequest request) {
		new UpdateTask().load(request, UpdateAppointResponse.class, false);
	}

	private class ListTask extends RequestObjectTask<MyOrderRequest, MyOrderResponse> {

		@Override
		public void onSuccess(MyOrderResponse out, boolean isCached) {
			mListener.onLoadSuccess(out, isCached);
		}

		@Override
		public URLConst.Url getUrl() {
			return URLConst.ORDERLIST;
		}

		@Override
		public void onFail(NetworkError error) {
			mListener.onLoadFailure(error);
		}
	}

	private class UpdateTask extends RequestObjectTask<AppointUpdateRequest, UpdateAppointResponse> {

		@Override
		public void onSuccess(UpdateAppointResponse out, boolean isCached) {
			mListener.onUpdateSuccess(out);
		}

		@Override
		public URLConst.Url getUrl() {
			return URLConst.UPDATE_APPOINT;
		}

		@Override
		public void onFail(NetworkError error) {
			mListener.onUpdateFailure(error);
		}
	}
}

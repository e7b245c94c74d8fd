/*
 * Loads one page of houses into a HouseListResponse, choosing LIST_NEW for HOUSE_NEW and LIST_OLD
 * for any other houseType. It also tells the listener whether the page came from the cache.
 */
package com.solvonex.mm.controller;

import android.content.Context;

import com.solvonex.mm.AppConfig;
import com.solvonex.mm.common.Controller;
import com.solvonex.mm.common.URLConst;
import com.solvonex.mm.common.gson.NetworkError;
import com.solvonex.mm.model.house.HouseListResponse;
import com.solvonex.mm.model.house.HouseRequest;

/**
 * One page of houses: second-hand or new by the request's houseType.
 */
public class HouseListController extends Controller<HouseListController.HouseListListener> {

	public interface HouseListListener {
		void onLoadHouseListSuccess(HouseListResponse response, boolean fromCache);

		void onLoadHouseListFailure(NetworkError error);
	}

	public HouseListController(Context context) {
		super(context);
	}

	/**
	 * fromCache only turns caching on: the page is still fetched, and the cached copy is used only
	 * when that fetch fails.
	 */
	public void load(HouseRequest request, boolean fromCache) {
		new ListTask(request.houseType == AppConfig.HOUSE_NEW ? URLConst.House.LIST_NEW : URLConst.House.LIST_OLD)
				.load(request, HouseListResponse.class, fromCache);
	}

	private class ListTask extends RequestObjectTask<HouseRequest, HouseListResponse> {
		/**
		 * Chosen by load(), so one task class serves both endpoints.
		 */
		private final URLConst.Url mUrl;

		ListTask(URLConst.Url url) {
			mUrl = url;
		}

		@Override
		public void onSuccess(HouseListResponse out, boolean isCached) {
			mListener.onLoadHouseListSuccess(out, isCached);
		}

		@Override
		public URLConst.Url getUrl() {
			return mUrl;
		}

		@Override
		public void onFail(NetworkError error) {
			// Reached for both failure kinds; for a failed status the message is the server's
			// desc.
			mListener.onLoadHouseListFailure(error);
		}
	}
}

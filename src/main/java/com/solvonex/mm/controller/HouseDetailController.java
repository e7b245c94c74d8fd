/*
 * Fetches one house's detail, from DETAIL_NEW when the request's houseType equals
 * AppConfig.HOUSE_NEW and from DETAIL_OLD otherwise. The caller chooses whether the cache is used.
 * Success and failure both arrive through onLoadDetail, failure as null.
 */
package com.solvonex.mm.controller;

import android.content.Context;

import com.solvonex.mm.AppConfig;
import com.solvonex.mm.common.Controller;
import com.solvonex.mm.common.URLConst;
import com.solvonex.mm.common.gson.NetworkError;
import com.solvonex.mm.model.house.HouseDetailRequest;
import com.solvonex.mm.model.house.HouseDetailResponse;

/**
 * Loads a house's detail from the endpoint of its kind; a failure reaches the listener as null.
 */
public class HouseDetailController extends Controller<HouseDetailController.HouseDetailListener> {

	public interface HouseDetailListener {
		void onLoadDetail(HouseDetailResponse response);
	}

	public HouseDetailController(Context context) {
		super(context);
	}

	public void load(HouseDetailRequest request, boolean cache) {
		new DetailTask(request.houseType).load(request, HouseDetailResponse.class, cache);
	}

	private class DetailTask extends RequestObjectTask<HouseDetailRequest, HouseDetailResponse> {

		/**
		 * Fixed when the task is created, so getUrl, called both when sending and when logging
		 * failures, names the same endpoint each time.
		 */
		private final int houseType;

		DetailTask(int houseType) {
			this.houseType = houseType;
		}

		@Override
		public void onSuccess(HouseDetailResponse out, boolean isCached) {
			mListener.onLoadDetail(out);
		}

		@Override
		public URLConst.Url getUrl() {
			return houseType == AppConfig.HOUSE_NEW ? URLConst.House.DETAIL_NEW : URLConst.House.DETAIL_OLD;
		}

		@Override
		public void onFail(NetworkError error) {
			// Listeners must treat null as failure; a cached fallback, when one exists, arrives
			// through onSuccess instead.
			mListener.onLoadDetail(null);
		}
	}
}

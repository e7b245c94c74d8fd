/*
 * Loads the map's per-area house counts from MAP_NEW when houseType is HOUSE_NEW and from MAP_OLD
 * otherwise. It parses the payload as a list of HouseMapResponse and passes the list or the
 * NetworkError to the listener.
 */
package com.solvonex.mm.controller;

import android.content.Context;

import com.solvonex.mm.AppConfig;
import com.solvonex.mm.common.Controller;
import com.solvonex.mm.common.URLConst;
import com.solvonex.mm.common.gson.NetworkError;
import com.solvonex.mm.model.house.HouseMapResponse;
import com.solvonex.mm.model.house.HouseSearchRequest;

import java.util.List;

/**
 * House counts per district, 商圈 and building for the map, second-hand or new by the request's
 * houseType.
 */
public class HouseMapController extends Controller<HouseMapController.HouseMapListener> {

	public interface HouseMapListener {
		void onLoadListSuccess(List<HouseMapResponse> list);

		void onLoadListFailure(NetworkError error);
	}

	public HouseMapController(Context context) {
		super(context);
	}

	public void loadList(HouseSearchRequest request) {
		// Never cached, so every failure reaches onLoadListFailure.
		new MapTask(request.houseType == AppConfig.HOUSE_NEW ? URLConst.House.MAP_NEW : URLConst.House.MAP_OLD)
				.load(request, HouseMapResponse.class, false);
	}

	/**
	 * As a list task, a payload that is not a JSON array gives the listener an empty list rather
	 * than a failure.
	 */
	private class MapTask extends RequestListTask<HouseSearchRequest, HouseMapResponse> {
		private final URLConst.Url mUrl;

		MapTask(URLConst.Url url) {
			mUrl = url;
		}

		@Override
		public void onSuccess(List<HouseMapResponse> out, boolean isCached) {
			mListener.onLoadListSuccess(out);
		}

		@Override
		public URLConst.Url getUrl() {
			return mUrl;
		}

		/**
		 * Reached for connection, HTTP and parse failures and for a failed status, which arrives
		 * wrapped with the server's desc.
		 */
		@Override
		public void onFail(NetworkError error) {
			mListener.onLoadListFailure(error);
		}
	}
}

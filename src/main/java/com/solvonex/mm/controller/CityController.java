/*
 * Loads the city list from CITY_LIST as FilterOption items with caching on, and reports the list
 * or a failure message to CityListener.
 */
package com.solvonex.mm.controller;

import android.content.Context;

import com.solvonex.mm.common.Controller;
import com.solvonex.mm.common.URLConst;
import com.solvonex.mm.common.gson.NetworkError;
import com.solvonex.mm.model.BaseRequest;
import com.solvonex.mm.model.house.HouseSearchOptionResponse.FilterOption;

import java.util.List;

/**
 * The cities to choose from (code and name each).
 */
public class CityController extends Controller<CityController.CityListener> {

	public interface CityListener {
		void onLoadCity(List<FilterOption> cities);

		void onLoadCityFail(String message);
	}

	public CityController(Context context) {
		super(context);
	}

	public void load(BaseRequest request) {
		// With caching on, a network or parse failure still yields the last cities loaded for the
		// same request, delivered to onLoadCity like fresh ones.
		new CityTask().load(request, FilterOption.class, true);
	}

	private class CityTask extends RequestListTask<BaseRequest, FilterOption> {

		@Override
		public void onSuccess(List<FilterOption> out, boolean isCached) {
			mListener.onLoadCity(out);
		}

		@Override
		public URLConst.Url getUrl() {
			return URLConst.CITY_LIST;
		}

		/**
		 * Both server-status and network failures end here, since the default hooks route both to
		 * onFail.
		 */
		@Override
		public void onFail(NetworkError error) {
			mListener.onLoadCityFail(error.getMessage());
		}
	}
}

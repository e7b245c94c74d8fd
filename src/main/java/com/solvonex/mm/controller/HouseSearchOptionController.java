/*
 * Fetches the option lists for the house filters and hands them to the listener. Each
 * searchHouseOption call creates its own OptionTask, which names HOUSE_SEARCH_OPTION as its URL
 * and maps success to onOptionSuccess and failure to onOptionFail.
 */
package com.solvonex.mm.controller;

import android.content.Context;

import com.solvonex.mm.common.Controller;
import com.solvonex.mm.common.URLConst;
import com.solvonex.mm.common.gson.NetworkError;
import com.solvonex.mm.model.BaseRequest;
import com.solvonex.mm.model.house.HouseSearchOptionResponse;

/**
 * The choices of the house filters (regions, prices, layouts, features, types).
 */
public class HouseSearchOptionController extends Controller<HouseSearchOptionController.HouseSearchOptionListener> {

	public interface HouseSearchOptionListener {
		void onOptionSuccess(HouseSearchOptionResponse out);

		void onOptionFail(NetworkError error);
	}

	public HouseSearchOptionController(Context context) {
		super(context);
	}

	/**
	 * The cache argument goes straight through as the task's cache flag. The isCached value of the
	 * answer is dropped, so the listener can't tell a cached result from a fresh one.
	 */
	public void searchHouseOption(BaseRequest request, boolean cache) {
		new OptionTask().load(request, HouseSearchOptionResponse.class, cache);
	}

	private class OptionTask extends RequestObjectTask<BaseRequest, HouseSearchOptionResponse> {

		@Override
		public void onSuccess(HouseSearchOptionResponse out, boolean isCached) {
			mListener.onOptionSuccess(out);
		}

		@Override
		public URLConst.Url getUrl() {
			return URLConst.HOUSE_SEARCH_OPTION;
		}

		@Override
		public void onFail(NetworkError error) {
			mListener.onOptionFail(error);
		}
	}
}

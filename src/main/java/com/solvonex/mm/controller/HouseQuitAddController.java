/*
 * Sends the typed text in a HouseQuitAddRequest to SEARCH_NAME. The listener gets the matches as a
 * list of HouseQuitAddResponse, or a failure message.
 */
package com.solvonex.mm.controller;

import android.content.Context;

import com.solvonex.mm.common.Controller;
import com.solvonex.mm.common.URLConst;
import com.solvonex.mm.common.gson.NetworkError;
import com.solvonex.mm.model.house.HouseQuitAddRequest;
import com.solvonex.mm.model.house.HouseQuitAddResponse;

import java.util.List;

/**
 * Buildings whose names hold the typed text, as search suggestions.
 */
public class HouseQuitAddController extends Controller<HouseQuitAddController.HouseQuitListener> {

	public interface HouseQuitListener {
		void onQuitSuccess(List<HouseQuitAddResponse> out);

		void onQuitFail(String message);
	}

	public HouseQuitAddController(Context context) {
		super(context);
	}

	public void searchHouse(HouseQuitAddRequest request, boolean cache) {
		// With the cache on, a failed lookup repeats the last answer for the same request fields;
		// a payload that is not an array gives an empty list.
		new NameTask().load(request, HouseQuitAddResponse.class, cache);
	}

	private class NameTask extends RequestListTask<HouseQuitAddRequest, HouseQuitAddResponse> {

		@Override
		public void onSuccess(List<HouseQuitAddResponse> out, boolean isCached) {
			mListener.onQuitSuccess(out);
		}

		@Override
		public URLConst.Url getUrl() {
			return URLConst.House.SEARCH_NAME;
		}

		/**
		 * Called for both failure kinds; for a failed status the message is the server's desc.
		 */
		@Override
		public void onFail(NetworkError error) {
			mListener.onQuitFail(error.getMessage());
		}
	}
}

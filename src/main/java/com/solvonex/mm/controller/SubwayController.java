/*
 * Loads the city's metro lines as a list from House.SUBWAY_LIST with the caller's cache flag.
 * SubwayTask extends RequestListTask, so load() passes SubwayResponse.class as the element type,
 * and both outcomes go to the single onLoadSubway callback.
 */
package com.solvonex.mm.controller;

import android.content.Context;

import com.solvonex.mm.common.Controller;
import com.solvonex.mm.common.URLConst;
import com.solvonex.mm.common.gson.NetworkError;
import com.solvonex.mm.model.BaseRequest;
import com.solvonex.mm.model.SubwayResponse;

import java.util.List;

/**
 * The city's metro lines. A failure reaches the listener as null.
 */
public class SubwayController extends Controller<SubwayController.SubwayListener> {

	public interface SubwayListener {
		/**
		 * Callers must check metros for null before iterating it, since that is how a failure
		 * arrives.
		 */
		void onLoadSubway(List<SubwayResponse> metros);
	}

	public SubwayController(Context context) {
		super(context);
	}

	public void load(BaseRequest request, boolean cache) {
		new SubwayTask().load(request, SubwayResponse.class, cache);
	}

	private class SubwayTask extends RequestListTask<BaseRequest, SubwayResponse> {

		@Override
		public void onSuccess(List<SubwayResponse> out, boolean isCached) {
			mListener.onLoadSubway(out);
		}

		@Override
		public URLConst.Url getUrl() {
			return URLConst.House.SUBWAY_LIST;
		}

		@Override
		public void onFail(NetworkError error) {
			mListener.onLoadSubway(null);
		}
	}
}

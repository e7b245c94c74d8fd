/*
 * Sends a report about a house to the server and passes the outcome to the listener. report()
 * builds a new ReportTask for each call. That task names HOUSE_DETAIL_REPORT as its URL and turns
 * the base task's success and failure callbacks into onReportSuccess and onLoadFail.
 */
package com.solvonex.mm.controller;

import android.content.Context;

import com.solvonex.mm.common.Controller;
import com.solvonex.mm.common.URLConst;
import com.solvonex.mm.common.gson.NetworkError;
import com.solvonex.mm.model.BaseResponse;
import com.solvonex.mm.model.house.HouseReportRequest;

public class HouseReportController extends Controller<HouseReportController.HouseReportListener> {

	public interface HouseReportListener {
		void onReportSuccess(BaseResponse out);

		void onLoadFail(NetworkError error);
	}

	public HouseReportController(Context context) {
		super(context);
	}

	public void report(HouseReportRequest request) {
		// The cache flag is fixed at false here, so the caller has no say over caching for a
		// report.
		new ReportTask().load(request, BaseResponse.class, false);
	}

	private class ReportTask extends RequestObjectTask<HouseReportRequest, BaseResponse> {

		@Override
		public void onSuccess(BaseResponse out, boolean isCached) {
			mListener.onReportSuccess(out);
		}

		@Override
		public URLConst.Url getUrl() {
			return URLConst.HOUSE_DETAIL_REPORT;
		}

		@Override
		public void onFail(NetworkError error) {
			mListener.onLoadFail(error);
		}
	}
}

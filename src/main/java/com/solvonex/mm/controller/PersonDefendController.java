/*
 * Lists an agent's check-ins and cancels one of them. getDefend() sends a BasePostRequest to
 * Profile.DEFEND_LIST through ListTask with the caller's cache flag, and cancel() sends a
 * DefendUpdateRequest through CancelTask with caching off. Each task has its own success and
 * failure callbacks on MyDefendListener, so list results and cancel results never share a
 * callback.
 */
package com.solvonex.mm.controller;

import android.content.Context;

import com.solvonex.mm.common.Controller;
import com.solvonex.mm.common.URLConst;
import com.solvonex.mm.common.gson.NetworkError;
import com.solvonex.mm.model.BasePostRequest;
import com.solvonex.mm.model.agent.DefendUpdateRequest;
import com.solvonex.mm.model.agent.DefendUpdateResponse;
import com.solvonex.mm.model.person.PersonDefendResponse;

/**
 * The buildings an agent checked in at, and the cancel of one check-in.
 */
public class PersonDefendController extends Controller<PersonDefendController.MyDefendListener> {

	public interface MyDefendListener {
		void onLoadDefendSuccess(PersonDefendResponse out);
		void onLoadDefendFail(NetworkError error);
		void onCancelSuccess(DefendUpdateResponse out);
		void onCancelFailure(NetworkError error);
	}

	public PersonDefendController(Context context) {
		super(context);
	}

	/**
	 * fromCache is a boxed Boolean handed on as the task's cache flag, and the isCached value of
	 * the result does not reach onLoadDefendSuccess.
	 */
	public void getDefend(BasePostRequest request, Boolean fromCache) {
		new ListTask().load(request, PersonDefendResponse.class, fromCache);
	}

	public void cancel(DefendUpdateRequest request) {
		new CancelTask().load(request, DefendUpdateResponse.class, false);
	}

	private class ListTask extends RequestObjectTask<BasePostRequest, PersonDefendResponse> {

		@Override
		public void onSuccess(PersonDefendResponse out, boolean isCached) {
			mListener.onLoadDefendSuccess(out);
		}

		@Override
		public URLConst.Url getUrl() {
			return URLConst.Profile.DEFEND_LIST;
		}

		@Override
		public void onFail(NetworkError error) {
			mListener.onLoadDefendFail(error);
		}
	}

	private class CancelTask extends RequestObjectTask<DefendUpdateRequest, DefendUpdateResponse> {

		@Override
		public void onSuccess(DefendUpdateResponse out, boolean isCached) {
			mListener.onCancelSuccess(out);
		}

		/** Profile.DEFEND_UPDATE names the list's own path; the check-in's delete is CANCEL_PARK */
		@Override
		public URLConst.Url getUrl() {
			// PlaceController.cancel uses this same endpoint with a CancelCollectionRequest and a
			// BaseResponse, so the two cancels differ in the body they send and in the type the
			// answer is read into.
			return URLConst.House.CANCEL_PARK;
		}

		@Override
		public void onFail(NetworkError error) {
			mListener.onCancelFailure(error);
		}
	}
}

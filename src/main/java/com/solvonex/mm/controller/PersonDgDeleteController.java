/*
 * Deletes a delegation through DELEGATION_DELETE. delete() creates a DeleteTask for each call with
 * the cache flag off. The task forwards a success, with its isCached value, to onDeleteSuccess and
 * a failure to onDeleteFail.
 */
package com.solvonex.mm.controller;

import android.content.Context;

import com.solvonex.mm.common.Controller;
import com.solvonex.mm.common.URLConst;
import com.solvonex.mm.common.gson.NetworkError;
import com.solvonex.mm.model.BaseResponse;
import com.solvonex.mm.model.person.PersonDgDeleteRequest;

/**
 * Deletes a delegation.
 */
public class PersonDgDeleteController extends Controller<PersonDgDeleteController.DeleteListener> {

	public interface DeleteListener {
		/**
		 * isCache is the task's isCached value passed through unchanged, even though delete()
		 * always sends the cache flag as false.
		 */
		void onDeleteSuccess(BaseResponse out, boolean isCache);
		void onDeleteFail(NetworkError error);
	}

	public PersonDgDeleteController(Context context) {
		super(context);
	}

	public void delete(PersonDgDeleteRequest request) {
		new DeleteTask().load(request, BaseResponse.class, false);
	}

	private class DeleteTask extends RequestObjectTask<PersonDgDeleteRequest, BaseResponse> {

		@Override
		public void onSuccess(BaseResponse out, boolean isCached) {
			mListener.onDeleteSuccess(out, isCached);
		}

		@Override
		public URLConst.Url getUrl() {
			return URLConst.DELEGATION_DELETE;
		}

		@Override
		public void onFail(NetworkError error) {
			mListener.onDeleteFail(error);
		}
	}
}

/*
 * Posts a user's comment on an agent to PERSON_COMMENT. post() creates a CommentTask for each call
 * with the cache flag off. A success passes the BaseResponse to onCommentSuccess, and a failure
 * passes only error.getMessage() to onCommentFail, leaving out the rest of the NetworkError.
 */
package com.solvonex.mm.controller;

import android.content.Context;

import com.solvonex.mm.common.Controller;
import com.solvonex.mm.common.URLConst;
import com.solvonex.mm.common.gson.NetworkError;
import com.solvonex.mm.model.BaseResponse;
import com.solvonex.mm.model.person.UserCommentRequest;

/**
 * Posts a user's comment on the agent who showed a house.
 */
public class UserCommentController extends Controller<UserCommentController.CommentListener> {

	public interface CommentListener {
		void onCommentSuccess(BaseResponse out);

		void onCommentFail(String msg);
	}

	public UserCommentController(Context context) {
		super(context);
	}

	/**
	 * Calling post twice starts two independent tasks, and this controller does nothing to merge
	 * or skip a repeated request.
	 */
	public void post(UserCommentRequest request) {
		new CommentTask().load(request, BaseResponse.class, false);
	}

	private class CommentTask extends RequestObjectTask<UserCommentRequest, BaseResponse> {

		@Override
		public void onSuccess(BaseResponse out, boolean isCached) {
			mListener.onCommentSuccess(out);
		}

		@Override
		public URLConst.Url getUrl() {
			return URLConst.PERSON_COMMENT;
		}

		@Override
		public void onFail(NetworkError error) {
			mListener.onCommentFail(error.getMessage());
		}
	}
}

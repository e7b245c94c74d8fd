/*
 * Loads a page of messages from Profile.MESSAGE_LIST as one MyMessageResponse. load() gives the
 * caller's needCache flag to a new MessageTask. A success reaches onListSuccess together with the
 * task's isCached value, and a failure reaches onListError.
 */
package com.solvonex.mm.controller;

import android.content.Context;

import com.solvonex.mm.common.Controller;
import com.solvonex.mm.common.URLConst;
import com.solvonex.mm.common.gson.NetworkError;
import com.solvonex.mm.model.MyMessageRequest;
import com.solvonex.mm.model.person.MyMessageResponse;

/**
 * The messages of the logged-in account, a page at a time.
 */
public class MyMessageController extends Controller<MyMessageController.MessageListener> {

	public interface MessageListener {
		void onListSuccess(MyMessageResponse out, boolean fromCache);

		void onListError(NetworkError error);
	}

	public MyMessageController(Context context) {
		super(context);
	}

	/**
	 * Each call builds its own task, so asking for the next page while an earlier one is pending
	 * starts a second request whose answer reaches the same listener.
	 */
	public void load(MyMessageRequest request, boolean needCache) {
		new MessageTask().load(request, MyMessageResponse.class, needCache);
	}

	private class MessageTask extends RequestObjectTask<MyMessageRequest, MyMessageResponse> {

		@Override
		public void onSuccess(MyMessageResponse out, boolean isCached) {
			mListener.onListSuccess(out, isCached);
		}

		@Override
		public URLConst.Url getUrl() {
			return URLConst.Profile.MESSAGE_LIST;
		}

		@Override
		public void onFail(NetworkError error) {
			mListener.onListError(error);
		}
	}
}

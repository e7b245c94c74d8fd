/*
 * Uploads one picture file and reports the result against that file. upload() creates an
 * UploadTask that holds the file, then calls the base task's upload with a new BasePostRequest,
 * the file and ForumPostPicResponse.class. The task picks its URL from AppConfig.isAgent() and
 * passes the stored file back with each success or failure message.
 */
package com.solvonex.mm.controller;

import android.content.Context;

import com.solvonex.mm.AppConfig;
import com.solvonex.mm.common.Controller;
import com.solvonex.mm.common.URLConst;
import com.solvonex.mm.common.gson.NetworkError;
import com.solvonex.mm.model.BasePostRequest;
import com.solvonex.mm.model.person.ForumPostPicResponse;

import java.io.File;

/**
 * Uploads the pictures of a sale delegation, or of the house an agent publishes.
 */
public class PicUploadController extends Controller<PicUploadController.UploadListener> {

	public interface UploadListener {
		void onUploadSuccess(File file, ForumPostPicResponse out);
		void onUploadFailure(File file, String errorMessage);
	}

	public PicUploadController(Context context) {
		super(context);
	}

	public void upload(File file) {
		new UploadTask(file).upload(new BasePostRequest(), file, ForumPostPicResponse.class);
	}

	private class UploadTask extends RequestObjectTask<BasePostRequest, ForumPostPicResponse> {

		/**
		 * Kept per task so that, with several uploads pending, each callback names the file it
		 * belongs to.
		 */
		private final File mFile;

		UploadTask(File file) {
			mFile = file;
		}

		@Override
		public void onSuccess(ForumPostPicResponse out, boolean isCached) {
			mListener.onUploadSuccess(mFile, out);
		}

		@Override
		public URLConst.Url getUrl() {
			return AppConfig.isAgent() ? URLConst.UPLOAD_PUBLISH : URLConst.UPLOAD_DELEGATE;
		}

		@Override
		public void onFail(NetworkError error) {
			mListener.onUploadFailure(mFile, error.getMessage());
		}
	}
}

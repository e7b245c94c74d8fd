/*
 * Binds this device for push messages on the server through JPUSH_DEVICE. postsignin() starts a
 * new DeviceTask with the caller's cache flag, and a success goes to onJpushRegSuccess. Failures
 * are left to the base task, because the listener has no failure callback and DeviceTask does not
 * override onFail.
 */
package com.solvonex.mm.controller;

import android.content.Context;

import com.solvonex.mm.common.Controller;
import com.solvonex.mm.common.URLConst;
import com.solvonex.mm.model.BaseResponse;
import com.solvonex.mm.model.JpushDeviceRequest;

/**
 * 极光设备绑定
 */
public class JpushDeviceController extends Controller<JpushDeviceController.JpushDeviceListener> {

	public interface JpushDeviceListener {
		void onJpushRegSuccess(BaseResponse out);
	}

	public JpushDeviceController(Context context) {
		super(context);
	}

	public void postsignin(JpushDeviceRequest request, boolean cache) {
		new DeviceTask().load(request, BaseResponse.class, cache);
	}

	private class DeviceTask extends RequestObjectTask<JpushDeviceRequest, BaseResponse> {

		@Override
		public void onSuccess(BaseResponse out, boolean isCached) {
			mListener.onJpushRegSuccess(out);
		}

		@Override
		public URLConst.Url getUrl() {
			return URLConst.JPUSH_DEVICE;
		}
	}
}

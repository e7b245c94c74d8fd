package com.solvonex.mm.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

/**
 * Finds the device's position once and broadcasts it as "com.mne.ACTION_LOCATED" with the
 * BDLocation under "loc"; no broadcast when no position is known.
 */
public class LocService extends Service implements BDLocationListener {

	private LocationClient mClient;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (mClient == null) {
			mClient = new LocationClient(getApplicationContext());
			mClient.registerLocationListener(this);
		}
		mClient.start();
		return START_NOT_STICKY;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location != null && location.getLocType() != BDLocation.NO_FIX) {
			sendBroadcast(new Intent("com.mne.ACTION_LOCATED").putExtra("loc", location));
		}
		stopSelf();
	}

	@Override
	public void onDestroy() {
		if (mClient != null) {
			mClient.stop();
		}
		super.onDestroy();
	}
}

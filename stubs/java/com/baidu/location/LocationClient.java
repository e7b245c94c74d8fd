// Stand-in for the Baidu location SDK's client. There is no location device here: start() reads the
// system property "mm.location" ("lat,lng" or "lat,lng,radius") and hands that position (GPS_FIX) to
// the listeners on the main thread, or, when it is unset, a location of type NO_FIX.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        started = true;
        final BDLocation location = new BDLocation();
        String setting = System.getProperty("mm.location");
        if (setting != null) {
            String[] p = setting.split(",");
            location.setLatitude(Double.parseDouble(p[0].trim()));
            location.setLongitude(Double.parseDouble(p[1].trim()));
            if (p.length > 2) {
                location.setRadius(Float.parseFloat(p[2].trim()));
            }
            location.setLocType(BDLocation.GPS_FIX);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (started) {
                    for (BDLocationListener l : new ArrayList<>(listeners)) {
                        l.onReceiveLocation(location);
                    }
                }
            }
        });
    }

    public void stop() {
        started = false;
    }
}

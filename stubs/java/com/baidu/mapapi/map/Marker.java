// Stand-in for the Baidu map SDK's marker on a map. performClick() taps it as a user would.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
    private final BaiduMap map;
    private final LatLng position;
    private final Bundle extraInfo;

    Marker(BaiduMap map, MarkerOptions options) {
        this.map = map;
        position = options.position;
        extraInfo = options.extraInfo;
    }

    public LatLng getPosition() {
        return position;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    /** Taps the marker: the map's marker click listener gets it; returns what the listener answers. */
    public boolean performClick() {
        return map.clickMarker(this);
    }
}

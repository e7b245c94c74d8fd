// Stand-in for the Baidu map SDK's camera: centre, zoom and the area the map shows around the centre.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public class MapStatus {
    public final LatLng target;
    public final float zoom;
    public final LatLngBounds bound;

    MapStatus(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
        // Mercator tiles of 256 pixels, 2^zoom of them round the world; the map shows 1024 x 1024 pixels.
        double lng = 2 * 360 / Math.pow(2, zoom);
        double lat = lng * Math.cos(Math.toRadians(target.latitude));
        bound = new LatLngBounds(new LatLng(target.latitude - lat, target.longitude - lng),
                new LatLng(target.latitude + lat, target.longitude + lng));
    }

    public static class Builder {
        private LatLng target = new LatLng(0, 0);
        private float zoom = 12;

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public MapStatus build() {
            return new MapStatus(target, zoom);
        }
    }
}

// Stand-in for the Baidu map SDK's description of something to put on the map (here only markers).
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    OverlayOptions() {
    }
}

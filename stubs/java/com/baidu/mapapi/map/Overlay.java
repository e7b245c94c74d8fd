// Stand-in for the Baidu map SDK's thing on the map (here only markers).
package com.baidu.mapapi.map;

public abstract class Overlay {
    Overlay() {
    }
}

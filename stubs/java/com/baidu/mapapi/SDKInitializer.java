// Stand-in for the Baidu map SDK's start-up: the map stand-in needs no set-up, so this does nothing.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
    }
}

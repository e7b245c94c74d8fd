// Stand-in for the Baidu location SDK's listener of positions found.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}

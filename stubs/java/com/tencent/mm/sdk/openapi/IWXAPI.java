// Stand-in for the WeChat SDK's app handle. WeChat is not on this device, so nothing can be paid.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
    boolean isWXAppInstalled();
}

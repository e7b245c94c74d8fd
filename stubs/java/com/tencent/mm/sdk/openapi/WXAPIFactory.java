// Stand-in for the WeChat SDK's factory: the handle it makes says WeChat is not installed, so no
// payment is ever made (answers unpaid).
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean isWXAppInstalled() {
                return false;
            }
        };
    }
}

// Stand-in for WeChat's open API (WeChat is a host app, not rebuilt here): WeChat's reply.
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public class BaseResp {
    /** The reply's extra holding errCode; 0 is success. */
    public static final String KEY_ERR_CODE = "errCode";

    public int errCode;

    public void toBundle(Bundle bundle) {
        bundle.putInt(KEY_ERR_CODE, errCode);
    }
}

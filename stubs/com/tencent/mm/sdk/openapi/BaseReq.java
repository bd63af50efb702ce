// Stand-in for WeChat's open API (WeChat is a host app, not rebuilt here): a request to WeChat.
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public abstract class BaseReq {
    public abstract void toBundle(Bundle bundle);
}

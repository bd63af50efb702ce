// Stand-in for WeChat's open API (WeChat is a host app, not rebuilt here): requests go to WeChat's
// package as Intents; its replies come back as Intents to the entry activity. It answers nothing.
package com.tencent.mm.sdk.openapi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class IWXAPI {
    private final Context context;
    private final String appId;

    IWXAPI(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    /** A call without a reply counts as a failure. */
    public void handleIntent(Intent intent, IWXAPIEventHandler handler) {
        BaseResp resp = new BaseResp();
        resp.errCode = intent.getIntExtra(BaseResp.KEY_ERR_CODE, -1);
        handler.onResp(resp);
    }

    public void registerApp(String appId) {
        context.sendBroadcast(new Intent("com.tencent.mm.sdk.openapi.REGISTER").setPackage("com.tencent.mm")
                .putExtra("appId", appId));
    }

    /** False when WeChat is not there. */
    public boolean sendReq(BaseReq req) {
        Bundle extras = new Bundle();
        req.toBundle(extras);
        try {
            context.startActivity(new Intent("com.tencent.mm.sdk.openapi.SEND").setPackage("com.tencent.mm")
                    .putExtras(extras).putExtra("appId", appId).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}

/*
 * Base for an activity that receives WeChat SDK callbacks. onCreate builds an IWXAPI and hands it
 * the launching intent with this activity as handler, so a request reaches onReq, which does
 * nothing here, and a response reaches onResp. onResp reports the result in a toast, optionally
 * relaunches the subclass's target screen with the response attached, and always finishes.
 */
package com.solvanor.share.weixin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public abstract class WeixinActivity extends Activity implements IWXAPIEventHandler {

    private final String className = getClass().getName();

    private IWXAPI api;

    /**
     * Subclasses override this to be sent back to a screen after a response; the default null just
     * finishes.
     */
    protected Class<? extends Activity> getTargetActivity() {
        return null;
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public final void onResp(BaseResp resp) {
        // Only errCode 0 counts as success; every other code shows the failure toast, for longer.
        if (resp.errCode == 0) {
            Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "分享失败", Toast.LENGTH_LONG).show();
        }

        Class<? extends Activity> target = getTargetActivity();
        if (target != null) {
            Intent intent = new Intent(this, target);
            // CLEAR_TOP brings back an existing target instance in the task instead of stacking a
            // new copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            Bundle params = new Bundle();
            params.putString("weixin_return_123_678", "resp");
            resp.toBundle(params);
            intent.putExtras(params);

            startActivity(intent);
        }

        finish();
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", false);
        api.handleIntent(getIntent(), this);
    }
}

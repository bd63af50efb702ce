// Stand-in for WeChat's open API (WeChat is a host app, not rebuilt here): who takes WeChat's calls.
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}

// Stand-in for WeChat's open API (WeChat is a host app, not rebuilt here): a share of a web link
// (webpageUrl) or of a file (filePath, fileType, extInfo), with the caller's params.
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public class ShareReq extends BaseReq {
    public String title, description, thumbUrl, webpageUrl, filePath, extInfo;
    public int fileType;
    public Bundle params;

    @Override
    public void toBundle(Bundle bundle) {
        if (params != null) {
            bundle.putAll(params);
        }
        bundle.putString("title", title);
        bundle.putString("description", description);
        bundle.putString("thumbUrl", thumbUrl);
        bundle.putString("webpageUrl", webpageUrl);
        bundle.putString("filePath", filePath);
        bundle.putInt("fileType", fileType);
        bundle.putString("extInfo", extInfo);
    }
}

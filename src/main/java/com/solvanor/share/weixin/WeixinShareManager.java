/*
 * Builds share requests for a book, as a web link or as a file, and sends them through an API
 * object that WXAPIFactory creates afresh for each call. newReq fills the fields both kinds share:
 * title, description, thumbnail URL and the caller's Bundle. Each share method then sets its own
 * fields before sendReq. The class keeps no state beyond one eagerly created instance, and
 * registerApp uses the same APP_ID as the sends.
 */
package com.solvanor.share.weixin;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.mm.sdk.openapi.ShareReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WeixinShareManager {
    private static final String APP_ID = "YOUR_WEIXIN_APP_ID";
    private static final WeixinShareManager instance = new WeixinShareManager();

    public static WeixinShareManager getInstance() {
        return instance;
    }

    public void registerApp(Context context) {
        WXAPIFactory.createWXAPI(context, APP_ID, false).registerApp(APP_ID);
    }

    public void shareBookLink(Activity activity, String url, String title, String description, String coverUrl,
                              Bundle params) {
        // Only webpageUrl sets a link share apart from a file share.
        ShareReq req = newReq(title, description, coverUrl, params);
        req.webpageUrl = url;
        WXAPIFactory.createWXAPI(activity, APP_ID, false).sendReq(req);
    }

    public void shareBookFile(Activity activity, String name, String description, String coverUrl, String extra,
                              Bundle params, int bookType, String filePath) {
        ShareReq req = newReq(name, description, coverUrl, params);
        req.extInfo = extra;
        // bookType goes into the request's fileType unchanged.
        req.fileType = bookType;
        req.filePath = filePath;
        WXAPIFactory.createWXAPI(activity, APP_ID, false).sendReq(req);
    }

    private static ShareReq newReq(String title, String description, String coverUrl, Bundle params) {
        ShareReq req = new ShareReq();
        req.title = title;
        req.description = description;
        req.thumbUrl = coverUrl;
        req.params = params;
        return req;
    }
}

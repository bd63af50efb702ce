/*
 * Registers the app with WeChat through WeixinShareManager each time a broadcast reaches this
 * receiver.
 */
package com.solvanor.share.weixin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class WeixinAppRegisterReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        WeixinShareManager.getInstance().registerApp(context);
    }
}

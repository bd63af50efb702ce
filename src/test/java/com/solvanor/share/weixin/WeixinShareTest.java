package com.solvanor.share.weixin;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.solvanor.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WeixinShareTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static void reply(Intent intent, String toast) {
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void entryActivityToastsWeChatReplyAndCloses() {
        Intent intent = new Intent(app, WXEntryActivity.class);
        reply(new Intent(intent).putExtra("errCode", 0), "分享成功");
        reply(new Intent(intent).putExtra("errCode", -2), "分享失败");
    }

    @Test
    public void weChatRefreshBroadcastRegistersApp() {
        app.sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent register = shadowOf(app).getBroadcastIntents().get(1);
        assertEquals("com.tencent.mm", register.getPackage());
        assertEquals("YOUR_WEIXIN_APP_ID", register.getStringExtra("appId"));
    }
}

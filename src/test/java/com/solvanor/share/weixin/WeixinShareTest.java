/*
 * Robolectric tests of the WeChat share glue. The entry activity turns an errCode extra into a
 * result toast and closes. A refresh broadcast leads the app to send a registration broadcast
 * carrying its app id.
 */
package com.solvanor.share.weixin;

import android.content.Intent;

import com.solvanor.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WeixinShareTest {
    private static void reply(int errCode, String toast) {
        // setup runs the activity from creation through resume, so the toast and finishing must
        // already happen during launch.
        var a = Robolectric.buildActivity(WXEntryActivity.class,
                new Intent(getApplication(), WXEntryActivity.class).putExtra("errCode", errCode)).setup().get();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    @Test
    public void entryActivityToastsWeChatReplyAndCloses() {
        reply(0, "分享成功");
        reply(-2, "分享失败");
    }

    @Test
    public void weChatRefreshBroadcastRegistersApp() {
        getApplication().sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        shadowOf(getMainLooper()).idle();
        // Index 0 is the refresh broadcast this test sent; the app's registration follows at index
        // 1.
        Intent register = shadowOf(getApplication()).getBroadcastIntents().get(1);
        assertEquals("YOUR_WEIXIN_APP_ID", register.getStringExtra("appId"));
    }
}

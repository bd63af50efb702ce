/*
 * Entry activity in the wxapi package that takes all its behavior from WeixinActivity.
 */
package com.solvanor.wxapi;

import com.solvanor.share.weixin.WeixinActivity;

public class WXEntryActivity extends WeixinActivity {
}

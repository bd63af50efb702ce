package com.solvanor.wxapi;

import com.solvanor.share.weixin.WeixinActivity;

/** The activity WeChat calls with its reply (named as WeChat expects). */
public class WXEntryActivity extends WeixinActivity {
}

/*
 * Stand-in for the Weibo SDK 4.x share (see com.sina.weibo.sdk.WbSdk): no Weibo app takes the message.
 * doResultIntent hands on the result a Weibo app would send back (its error code, 0 done, 1 cancelled,
 * else failed); with no result the share failed.
 */
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {
    public WbShareHandler(Activity activity) {
    }

    public boolean registerApp() {
        return false;
    }

    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
    }

    public void doResultIntent(Intent intent, WbShareCallback callback) {
        int code = intent == null ? 2 : intent.getIntExtra("_weibo_resp_errcode", 2);
        if (code == 0) {
            callback.onWbShareSuccess();
        } else if (code == 1) {
            callback.onWbShareCancel();
        } else {
            callback.onWbShareFail();
        }
    }
}

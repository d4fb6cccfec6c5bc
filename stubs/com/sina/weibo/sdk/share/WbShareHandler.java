/*
 * Stand-in for the Weibo SDK 4.x share (see com.sina.weibo.sdk.WbSdk): no Weibo app takes the message,
 * so the result handed back is a failed share.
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
        callback.onWbShareFail();
    }
}

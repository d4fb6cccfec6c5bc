/* Stand-in for the Weibo SDK 4.x share result (see com.sina.weibo.sdk.WbSdk). */
package com.sina.weibo.sdk.share;

public interface WbShareCallback {
    void onWbShareSuccess();

    void onWbShareCancel();

    void onWbShareFail();
}

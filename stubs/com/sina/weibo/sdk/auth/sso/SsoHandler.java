/* Stand-in for the Weibo SDK 4.x sign-in (see com.sina.weibo.sdk.WbSdk): it answers that Weibo is not available. */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;

public class SsoHandler {
    public SsoHandler(Activity activity) {
    }

    public void authorizeClientSso(WbAuthListener listener) {
        listener.onFailure(new WbConnectErrorMessage("Weibo is not available"));
    }

    /** No Weibo screen was started, so there is no result to hand on. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}

/*
 * Gives the Weibo SDK a screen to start from. It looks up the shared Sina handler and starts the
 * share only on first creation.
 */
package com.nordevan.lgd.jshare.sina;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.nordevan.lgd.jshare.PlatformType;
import com.nordevan.lgd.jshare.ShareManager;

/**
 * @description: 中转页面
 */

public class SinaCallbackActivity extends Activity {

    private SinaPlatform sinaShare;

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, SinaCallbackActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sinaShare = (SinaPlatform) ShareManager.getInstance().getHandler(PlatformType.SINA);
        if (savedInstanceState == null) {
            sinaShare.shareToWeibo(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Unlike the QQ relay, this screen closes right after handing the result to the handler,
        // whatever the outcome.
        sinaShare.onResult(data);
        finish();
    }
}

/*
 * Gives the QQ SDK a screen to start from and return results to. It looks up the shared QQ
 * handler, starts the share on first creation, forwards activity results to the handler, and has
 * it release its SDK resources on destroy.
 */
package com.nordevan.lgd.jshare.qq;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.nordevan.lgd.jshare.PlatformType;
import com.nordevan.lgd.jshare.ShareManager;

/**
 * @description: 中转页面
 */

public class QQCallbackActivity extends Activity {

    private QqPlatform qqShare;

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, QQCallbackActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        qqShare = (QqPlatform) ShareManager.getInstance().getHandler(PlatformType.QQ);
        // The share starts only on first creation, so a screen rebuilt from saved state does not
        // start a second share.
        if (savedInstanceState == null) {
            qqShare.shareToQq(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        qqShare.onResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        qqShare.release();
        super.onDestroy();
    }
}

package com.nordevan.lgd.jshare.wechat;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * The intent WeChat sends back to the app's callback screen, built with the SDK's own classes: the
 * response's bundle, the sender's package and SDK version, and the checksum the SDK's handleIntent checks.
 */
public final class WxAnswer {
    private WxAnswer() {
    }

    public static Intent of(BaseResp resp) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        String content = "weixin://sendresp";
        return new Intent().putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", Build.SDK_INT)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum",
                        com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, "com.tencent.mm"));
    }
}

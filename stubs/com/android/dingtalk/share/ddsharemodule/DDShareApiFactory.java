/*
 * Stand-in for the DingTalk share SDK (com.android.dingtalk.share.ddsharemodule), a share service not
 * rebuilt here: no DingTalk app takes a request, so sendReq and handleIntent answer false.
 */
package com.android.dingtalk.share.ddsharemodule;

import android.content.Context;
import android.content.Intent;

import com.android.dingtalk.share.ddsharemodule.message.BaseReq;

public class DDShareApiFactory {
    public static IDDShareApi createDDShareApi(Context context, String appId, boolean checkSignature) {
        return new IDDShareApi() {
            @Override
            public boolean sendReq(BaseReq req) {
                return false;
            }

            @Override
            public boolean handleIntent(Intent intent, IDDAPIEventHandler handler) {
                return false;
            }
        };
    }
}

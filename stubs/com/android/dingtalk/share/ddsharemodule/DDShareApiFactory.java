/*
 * Stand-in for the DingTalk share SDK (com.android.dingtalk.share.ddsharemodule), a share service not
 * rebuilt here: no DingTalk app takes a request, so sendReq answers false. handleIntent hands on the
 * response a DingTalk app would send back (its command type and error code, from the intent's extras).
 */
package com.android.dingtalk.share.ddsharemodule;

import android.content.Context;
import android.content.Intent;

import com.android.dingtalk.share.ddsharemodule.message.BaseReq;
import com.android.dingtalk.share.ddsharemodule.message.BaseResp;
import com.android.dingtalk.share.ddsharemodule.message.SendAuth;
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;

public class DDShareApiFactory {
    public static IDDShareApi createDDShareApi(Context context, String appId, boolean checkSignature) {
        return new IDDShareApi() {
            @Override
            public boolean sendReq(BaseReq req) {
                return false;
            }

            @Override
            public boolean handleIntent(Intent intent, IDDAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(BaseResp.KEY_COMMAND_TYPE)) {
                    return false;
                }
                int type = intent.getIntExtra(BaseResp.KEY_COMMAND_TYPE, 0);
                BaseResp resp = type == 100 ? new SendAuth.Resp() : new SendMessageToDD.Resp();
                resp.mErrCode = intent.getIntExtra(BaseResp.KEY_ERR_CODE, 0);
                handler.onResp(resp);
                return true;
            }
        };
    }
}

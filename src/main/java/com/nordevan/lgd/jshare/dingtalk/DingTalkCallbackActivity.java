/*
 * Activity that the DingTalk SDK delivers a share result to. onCreate builds the SDK client with
 * the app id read from manifest meta-data and hands it the launch intent. The SDK then calls
 * onResp, which passes the result to the DingTalkShare handler registered with ShareManager and
 * closes the activity.
 */
package com.nordevan.lgd.jshare.dingtalk;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDAPIEventHandler;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.android.dingtalk.share.ddsharemodule.message.BaseReq;
import com.android.dingtalk.share.ddsharemodule.message.BaseResp;
import com.nordevan.lgd.jshare.PlatformType;
import com.nordevan.lgd.jshare.ShareManager;
import com.nordevan.lgd.jshare.util.MetaDataReader;

/**
 * 钉钉回调页面
 */

public class DingTalkCallbackActivity extends Activity implements IDDAPIEventHandler {
    private IDDShareApi api;
    private DingTalkShare dingTalkShare;

    public DingTalkCallbackActivity() {
        // The handler is taken from ShareManager at construction, before onCreate runs, so it is
        // in place when the SDK dispatches the response.
        dingTalkShare = (DingTalkShare) ShareManager.getInstance().getHandler(PlatformType.DINGTALK);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            api = DDShareApiFactory.createDDShareApi(this, MetaDataReader.getDingdingAppId(this), false);
            api.handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {
        dingTalkShare.onResponse(resp);
        // The activity is finished right after relaying, since it shows nothing of its own.
        finish();
    }
}

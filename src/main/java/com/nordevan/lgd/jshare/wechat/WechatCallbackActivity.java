/*
 * Receives WeChat's callback intent, lets the WeChat SDK parse it, and hands each response to the
 * shared WechatShareHandler before the activity closes. onCreate creates its own IWXAPI from the
 * app id found in metadata. It also asks the handler to process the same intent. onResp forwards
 * the response and then finishes.
 */
package com.nordevan.lgd.jshare.wechat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.nordevan.lgd.jshare.PlatformType;
import com.nordevan.lgd.jshare.ShareManager;
import com.nordevan.lgd.jshare.util.MetaDataReader;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 用于接收微信分享成功后登录成功后的回调
 * <p>具体方法 请查阅微信开放文档
 */
public class WechatCallbackActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Read when the activity is constructed, so the share manager must already hold a WECHAT
     * handler by the time WeChat starts this activity.
     */
    private WechatShareHandler shareHandler = (WechatShareHandler) ShareManager.getInstance().getHandler(PlatformType.WECHAT);
    private IWXAPI wxApi;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String appId = MetaDataReader.getWeixinAppId(this);
        wxApi = WXAPIFactory.createWXAPI(getApplicationContext(), appId, false);
        wxApi.registerApp(appId);
        try {
            wxApi.handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // If the handleIntent call above already delivered a response, onResponse has cleared the
        // handler's api, and this call then does nothing.
        shareHandler.handleIntent(this, this);
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent() returning the newest callback.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        shareHandler.onResponse(resp);
        finish();
    }
}

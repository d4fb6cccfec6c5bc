/*
 * Turns each WeChat SDK response into a WXMsgEvent on the default EventBus, carrying auth code and
 * state only for SendAuth responses and nulls otherwise, then passes the response to the base
 * class.
 */
package com.nordevan.pro.wxapi;

import com.nordevan.lgd.bean.WXMsgEvent;
import com.nordevan.lgd.jshare.wechat.WechatCallbackActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends WechatCallbackActivity {

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            SendAuth.Resp resp2 = (SendAuth.Resp) resp;
            EventBus.getDefault().post(new WXMsgEvent(resp2.errCode, resp2.code, resp2.state));
        } else {
            EventBus.getDefault().post(new WXMsgEvent(resp.errCode, null, null));
        }

        super.onResp(resp);
    }
}

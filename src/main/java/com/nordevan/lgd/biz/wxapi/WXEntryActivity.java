/*
 * Receives WeChat SDK responses, republishes each one as a WXMsgEvent on the default EventBus, and
 * then passes it on to the parent activity's own handling.
 */
package com.nordevan.lgd.biz.wxapi;

import com.nordevan.lgd.bean.WXMsgEvent;
import com.nordevan.lgd.jshare.wechat.WechatCallbackActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends WechatCallbackActivity {

  @Override
  public void onResp(BaseResp baseResp) {
    // Only login (SendAuth) responses carry an auth code and a state; every other response is
    // posted with both of those fields null.
    if (baseResp instanceof SendAuth.Resp) {
      SendAuth.Resp resp = (SendAuth.Resp) baseResp;
      EventBus.getDefault().post(new WXMsgEvent(resp.errCode, resp.code, resp.state));
    } else {
      EventBus.getDefault().post(new WXMsgEvent(baseResp.errCode, null, null));
    }

    super.onResp(baseResp);
  }
}

/* Stand-in for the DingTalk share SDK's share request (see ddsharemodule.DDShareApiFactory). */
package com.android.dingtalk.share.ddsharemodule.message;

public class SendMessageToDD {
    public static class Req extends BaseReq {
        public DDMediaMessage mMediaMessage;
    }
}

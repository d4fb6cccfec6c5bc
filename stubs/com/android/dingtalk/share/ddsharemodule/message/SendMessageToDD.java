/* Stand-in for the DingTalk share SDK's share request and its response (see ddsharemodule.DDShareApiFactory). */
package com.android.dingtalk.share.ddsharemodule.message;

public class SendMessageToDD {
    public static class Req extends BaseReq {
        public DDMediaMessage mMediaMessage;
    }

    public static class Resp extends BaseResp {
        @Override
        public int getType() {
            return 1;
        }
    }
}

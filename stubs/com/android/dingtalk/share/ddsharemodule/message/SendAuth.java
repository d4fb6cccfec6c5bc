/* Stand-in for the DingTalk share SDK's sign-in messages (see ddsharemodule.DDShareApiFactory). */
package com.android.dingtalk.share.ddsharemodule.message;

public class SendAuth {
    public static class Resp extends BaseResp {
        @Override
        public int getType() {
            return 100;
        }
    }
}

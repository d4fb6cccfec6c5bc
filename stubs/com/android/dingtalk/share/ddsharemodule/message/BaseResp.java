/* Stand-in for the DingTalk share SDK's response (see ddsharemodule.DDShareApiFactory). */
package com.android.dingtalk.share.ddsharemodule.message;

public abstract class BaseResp {
    public int mErrCode;

    public abstract int getType();
}

/* Stand-in for the DingTalk share SDK's request (see ddsharemodule.DDShareApiFactory). */
package com.android.dingtalk.share.ddsharemodule.message;

public abstract class BaseReq {
}

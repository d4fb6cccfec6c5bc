/* Stand-in for the DingTalk share SDK's message content (see ddsharemodule.DDShareApiFactory). */
package com.android.dingtalk.share.ddsharemodule.message;

public class DDWebpageMessage implements DDMediaMessage.IMediaObject {
    public String mUrl;
}

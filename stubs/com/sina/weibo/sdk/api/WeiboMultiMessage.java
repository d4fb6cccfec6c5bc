/* Stand-in for the Weibo SDK 4.x share message (see com.sina.weibo.sdk.WbSdk). */
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
}

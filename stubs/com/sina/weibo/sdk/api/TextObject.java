/* Stand-in for the Weibo SDK 4.x text content (see com.sina.weibo.sdk.WbSdk). */
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
}

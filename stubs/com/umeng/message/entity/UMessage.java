/* Stand-in for an Umeng push message (com.umeng.message.entity.UMessage); see com.umeng.message.PushAgent. */
package com.umeng.message.entity;

public class UMessage {
    public String title;
    public String text;
    public String custom;
}

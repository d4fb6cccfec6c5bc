/* Stand-in for Umeng push's notification click handler (com.umeng.message.UmengNotificationClickHandler); see PushAgent. */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {
    public void dealWithCustomAction(Context context, UMessage message) {
    }
}

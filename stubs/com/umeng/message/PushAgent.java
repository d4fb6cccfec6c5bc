/*
 * Stand-in for Umeng push (com.umeng.message.PushAgent), a service not rebuilt here: there is no push
 * service to register with, so register reports failure, and no notification is ever clicked.
 */
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    private static PushAgent sInstance;

    public static synchronized PushAgent getInstance(Context context) {
        if (sInstance == null) sInstance = new PushAgent();
        return sInstance;
    }

    public void register(IUmengRegisterCallback callback) {
        callback.onFailure("-1", "Umeng push is not available");
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
    }
}

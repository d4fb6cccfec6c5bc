/* Stand-in for Umeng's common SDK set-up (com.umeng.commonsdk.UMConfigure), a service not rebuilt here: init does nothing. */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, int deviceType, String pushSecret) {
    }
}

package com.nordevan.lgd.common.util;

import android.content.Context;
import android.widget.Toast;

/** Network checks made on behalf of a screen. */
public class ActivityUtil {

    /** Tells the user when there is no network; true when there is one. */
    public static boolean checkNetwork(Context context) {
        boolean connected = NetUtils.isNetworkConnected(context);
        if (!connected) Toast.makeText(context, "网络不可用，请检查网络设置", Toast.LENGTH_SHORT).show();
        return connected;
    }

    public static String getNetworkType(Context context) {
        return NetUtils.getNetworkType(context);
    }
}

package com.nordevan.lgd.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** The active network: whether there is one, and its kind in lower case ("wifi", "mobile", ... or "NONE"). */
public class NetUtils {

    private static NetworkInfo active(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = active(context);
        return info != null && info.isConnected();
    }

    public static String getNetworkType(Context context) {
        NetworkInfo info = active(context);
        if (info == null || !info.isConnected()) return "NONE";
        return info.getTypeName().toLowerCase(java.util.Locale.ROOT);
    }
}

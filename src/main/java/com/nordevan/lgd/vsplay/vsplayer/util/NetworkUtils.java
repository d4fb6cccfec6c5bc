/*
 * Turns the active connection into one of the NETWORK_ constants. A missing connectivity service,
 * no active network, or one that isn't connected all give NETWORK_NONE; otherwise the connection
 * type decides.
 */
package com.nordevan.lgd.vsplay.vsplayer.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The kind of network the device is on, as the player checks it before playing.
 */
public class NetworkUtils {
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_ETHERNET = 2;
    public static final int NETWORK_OTHER = 3;
    public static final int NETWORK_MOBILE = 4;

    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that exists but is not yet connected counts as none.
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NETWORK_WIFI;
            case ConnectivityManager.TYPE_ETHERNET:
                return NETWORK_ETHERNET;
            case ConnectivityManager.TYPE_MOBILE:
                return NETWORK_MOBILE;
            // Any type besides wifi, ethernet and mobile, such as a VPN or bluetooth link, is
            // reported as other.
            default:
                return NETWORK_OTHER;
        }
    }
}

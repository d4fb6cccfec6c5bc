/*
 * Two independent static lookups for a network diagnostics page. getNetworkType asks
 * ConnectivityManager for the active network and maps it to a label. getIpAddress walks the
 * device's network interfaces for an IPv4 address. They share no state and may be called in any
 * order.
 */
package com.nordevan.lgd.biz.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Network type and local IP address, as shown on the network detection page.
 */
public class NetworkInfo2 {

    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated the same as having no active network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            // Both no active network and a network that is not connected give 无网络.
            return "无网络";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        // A network that is neither Wi-Fi nor mobile, such as Ethernet, is reported by the
        // platform's own type name.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return info.getTypeName();
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            case 20: // NETWORK_TYPE_NR
                return "5G";
            // Every mobile subtype not listed above, including unknown ones, is reported as 3G.
            default:
                return "3G";
        }
    }

    /**
     * The first IPv4 address of an interface that is up, other than loopback; "" when none.
     */
    public static String getIpAddress(Context context) {
        // A failure while listing interfaces falls through to "". That includes a null
        // enumeration, since Collections.list throws on it.
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // Interfaces and addresses are tried in the order the platform lists them. The
                    // first pass that matches wins, so an up interface holding only IPv6 or
                    // loopback addresses is skipped.
                    if (ni.isUp() && !address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}

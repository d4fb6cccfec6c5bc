/*
 * Decides whether the network is usable. An available active Wi-Fi connection counts as usable
 * right away. Otherwise the first non-loopback IPv6 and IPv4 addresses of the interfaces that are
 * up are compared with the address Wi-Fi got from DHCP.
 */
package com.nordevan.lgd.feedback.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.text.format.Formatter;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;

public class NetworkAddressChecker {

    @SuppressWarnings("deprecation")
    static private boolean isWifiConnected(Context context) {
        NetworkInfo networkInfo = getActiveNetworkInfo(context);
        // Returns false when there is no connectivity service or no active network, and when the
        // active network is unavailable or not Wi-Fi.
        return (networkInfo != null &&
                networkInfo.isAvailable() &&
                networkInfo.getType() == ConnectivityManager.TYPE_WIFI);
    }

    static private NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.
                getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null)
            return null;
        return connectivityManager.getActiveNetworkInfo();
    }

    /**
     * 获取ipv4本地网址
     *
     * @return ipv4本地网址
     */
    private static String getLocalIpv4Address() {
        return findLocalAddress(true);
    }

    /**
     * 获取ipv6本地网址
     *
     * @return ipv6本地网址
     */
    private static String getLocalIpv6Address() {
        return findLocalAddress(false);
    }

    /**
     * Gathers the addresses of every interface that is up and not loopback, then returns the first
     * one of the wanted family, or "" if none is found or enumeration fails.
     */
    private static String findLocalAddress(boolean findIpv4) {
        try {
            Enumeration<NetworkInterface> nilist = NetworkInterface
                    .getNetworkInterfaces();
            List<InetAddress> ialist = new LinkedList<>();
            while (nilist.hasMoreElements()) {
                NetworkInterface ni = nilist.nextElement();
                if (!ni.isUp() || ni.isLoopback()) {
                    continue;
                }
                Enumeration<InetAddress> ialist0 = ni.getInetAddresses();
                while (ialist0.hasMoreElements()) {
                    // Inserting at the front reverses the order, so the last address enumerated is
                    // checked first.
                    ialist.add(0, ialist0.nextElement());
                }
            }
            for (InetAddress address : ialist) {
                if (address.isLoopbackAddress()) {
                    continue;
                }
                String addStr = address.getHostAddress();
                // Only IPv6 text contains a colon, so this test separates the two families.
                boolean isIPv4 = addStr.indexOf(':') < 0;
                if (findIpv4) {
                    if (isIPv4)
                        return addStr;
                } else {
                    if (!isIPv4) {
                        // Drops any "%scope" suffix and uppercases the rest, so "fe80::1%wlan0"
                        // becomes "FE80::1".
                        int percent = addStr.indexOf('%');
                        return percent < 0 ? addStr.toUpperCase() : addStr.substring(0, percent).toUpperCase();
                    }
                }
            }
        } catch (SocketException e) {
            // A SocketException falls through to the empty-string result.
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取wifi网址。
     *
     * @return wifi地址
     */
    private static String getWifiIpAddress(Context context) {
        WifiManager wifiManager =
                (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) return "";
        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
        int ipAddress = dhcpInfo.ipAddress;
        // formatIpAddress turns the DHCP integer into dotted IPv4 text.
        return Formatter.formatIpAddress(ipAddress);
    }

    /**
     * Returns false only when the Wi-Fi check fails and a non-empty local IPv6 address equals the
     * Wi-Fi address text; every other path returns true.
     */
    public static boolean isNetworkUsable(Context context) {
        if (isWifiConnected(context)) {
            return true;
        } else {
            // Each address getter runs twice here, so the interfaces are enumerated again on every
            // call.
            if (!TextUtils.isEmpty(getLocalIpv6Address()) &&
                    getLocalIpv6Address().equals(getWifiIpAddress(context))) {
                return false;
            }
            // This match returns true, the same result as falling through to the end.
            if (!TextUtils.isEmpty(getLocalIpv4Address()) &&
                    getLocalIpv4Address().equals(getWifiIpAddress(context))) {
                return true;
            }
        }
        return true;
    }
}

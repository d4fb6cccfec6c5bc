/*
 * Stand-in for JPush (cn.jpush.android.api.JPushInterface), a push service not rebuilt here: init does
 * nothing and, as before any registration, the registration id is empty.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static void init(Context context) {
    }

    public static String getRegistrationID(Context context) {
        return "";
    }
}

/*
 * Builds a provider authority by appending .provider to the app's package name.
 */
package com.nordevan.lgd.view.picker.provider;

import android.content.Context;

/**
 * provider authority 获取
 */
public class AuthorityUtils {

    public static String getProviderAuthority(Context context) {
        return context.getPackageName() + ".provider";
    }
}

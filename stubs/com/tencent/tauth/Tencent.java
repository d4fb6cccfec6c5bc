/*
 * Stand-in for the QQ SDK (com.tencent.tauth.Tencent), a sign-in and share service not rebuilt here. It
 * tells whether the QQ app is installed; sign-in and share answer the listener that QQ is not available,
 * and only a session the app sets itself (token, open id) is held.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import org.json.JSONObject;

import java.io.IOException;

public class Tencent {
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";
    private static final String NOT_AVAILABLE = "QQ is not available";
    private String mAccessToken;
    private String mOpenId;

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public static Tencent createInstance(String appId, Context context, String fileProviderAuthority) {
        return new Tencent();
    }

    public boolean isQQInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        listener.onError(new UiError(-1, NOT_AVAILABLE, null));
        return -1;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(new UiError(-1, NOT_AVAILABLE, null));
    }

    /** No QQ screen was started, so there is no result to hand on. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        mAccessToken = accessToken;
    }

    public void setOpenId(String openId) {
        mOpenId = openId;
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    public String getOpenId() {
        return mOpenId;
    }

    public JSONObject request(String url, Bundle params, String httpMethod) throws IOException {
        throw new IOException(NOT_AVAILABLE + ": not signed in");
    }

    public void releaseResource() {
    }
}

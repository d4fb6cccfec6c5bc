/*
 * Stand-in for the carrier number-auth SDK (com.mobile.auth.gatewayauth), the one-tap phone sign-in
 * service, not rebuilt here: every request answers, on the main thread, that one-tap sign-in is not
 * available, so the app falls back to its normal sign-in. The page settings are accepted and unused.
 */
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mobile.auth.gatewayauth.model.TokenRet;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneNumberAuthHelper {
    /** The result code of a request that the stand-in cannot serve. */
    public static final String CODE_NOT_AVAILABLE = "600011";
    private static final String MSG_NOT_AVAILABLE = "one-tap sign-in is not available";
    private static PhoneNumberAuthHelper sInstance;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private TokenResultListener mListener;

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (sInstance == null) sInstance = new PhoneNumberAuthHelper();
        sInstance.mListener = listener;
        return sInstance;
    }

    public void setAuthSDKInfo(String info) {
    }

    public void checkEnvAvailable(int type) {
        answerNotAvailable();
    }

    public void accelerateLoginPage(int timeout, final PreLoginResultListener listener) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onTokenFailed("", MSG_NOT_AVAILABLE);
            }
        });
    }

    public void getLoginToken(Context context, int timeout) {
        answerNotAvailable();
    }

    public void getVerifyToken(int timeout) {
        answerNotAvailable();
    }

    private void answerNotAvailable() {
        final TokenResultListener listener = mListener;
        if (listener == null) return;
        final String json;
        try {
            json = new JSONObject().put("code", CODE_NOT_AVAILABLE).put("msg", MSG_NOT_AVAILABLE).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onTokenFailed(json);
            }
        });
    }

    public void setAuthUIConfig(AuthUIConfig config) {
    }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
    }

    public void addAuthRegistViewConfig(String name, AuthRegisterViewConfig config) {
    }

    public void removeAuthRegisterXmlConfig() {
    }

    public void removeAuthRegisterViewConfig() {
    }

    public void hideLoginLoading() {
    }

    public void quitLoginPage() {
    }
}

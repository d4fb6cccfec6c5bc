/*
 * Base Tencent IUiListener that filters QQ authorization results and passes a non-empty JSONObject
 * to the overridable onJsonResult hook; errors and cancellation are only logged.
 */
package com.nordevan.lgd.login.login;

import android.util.Log;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * QQ认证回调
 */

public class QqUiListener implements IUiListener {
    private final String tag = getClass().getSimpleName();

    @Override
    public void onComplete(Object response) {

        if (null == response) {
            return;
        }
        // A response that is not a JSONObject throws ClassCastException here. Any exception from
        // onJsonResult, such as a missing field, is also caught and printed, so these failures
        // produce no further callback.
        try {
            JSONObject jsonResponse = (JSONObject) response;
            if (jsonResponse.length() == 0) {
                return;
            }
            onJsonResult(jsonResponse);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(UiError uiError) {
        Log.i(tag, "QQ登陆失败");
    }

    @Override
    public void onCancel() {
        Log.i(tag, "QQ登录取消: ");
    }

    public void onJsonResult(JSONObject jsonObject) throws Exception {

    }
}

/*
 * Shows toasts from any thread by posting the call to a Handler on the main looper, where
 * ToastUtil.show runs on the UI thread. Both deprecated entry points end in the same posted call.
 */
package com.nordevan.lgd.support.util;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;

import com.nordevan.lgd.common.ToastUtil;

public class ToastUtils {
    /**
     * It is bound explicitly to the main looper, so it works even when this class is first loaded
     * on a background thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ToastUtils() {
    }

    /**
     * 展示Toast
     *
     * @param text 文本
     * @deprecated - use {@link #showToast(CharSequence)} instead
     */
    @Deprecated
    public static void showToastCompat(CharSequence text) {
        showToast(text);
    }

    /**
     * Toast 显示
     *
     * @param text 待显示文本
     * @deprecated - ToastUtils#showToast(CharSequence)
     */
    @Deprecated
    @SuppressLint("ShowToast")
    public static void postToast(final CharSequence text) {
        mainHandler.post(new Runnable() {
            public void run() {
                // The text is read only when the runnable runs, so a mutable sequence changed
                // after posting shows its later content.
                ToastUtil.show(text.toString());
            }
        });
    }

    @SuppressLint("ShowToast")
    public static void showToast(final CharSequence text) {
        mainHandler.post(new Runnable() {
            public void run() {
                ToastUtil.show(text.toString());
            }
        });
    }
}

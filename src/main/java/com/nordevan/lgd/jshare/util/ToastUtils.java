/*
 * Shows short toasts from any thread by posting the work to the main looper. There, a single
 * shared Toast is created on first use and then has its text replaced and is shown again.
 */
package com.nordevan.lgd.jshare.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtils {
    private ToastUtils() {
    }

    private static Toast toast;

    private static final Handler handler = new Handler(Looper.getMainLooper());

    @SuppressLint("ShowToast")
    public static void showToast(final Context context, final CharSequence message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // One Toast is reused so a new message replaces the visible one. It keeps the
                // application context.
                if (toast == null) {
                    toast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
                }
                // Needed when the Toast is reused; on the first call it only repeats the text
                // given to makeText.
                toast.setText(message);
                toast.show();
            }
        });
    }
}

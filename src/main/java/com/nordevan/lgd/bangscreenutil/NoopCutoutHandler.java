/*
 * Cutout handler that leaves the window untouched: a null window returns immediately, and any
 * other window only produces an info log entry.
 */
package com.nordevan.lgd.bangscreenutil;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.Window;

public class NoopCutoutHandler implements ScreenCutoutHandler {
    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void apply(Window window, Context context) {
        if (window == null) {
            return;
        }

        Log.i("BangScreenUtil", "next");

    }
}

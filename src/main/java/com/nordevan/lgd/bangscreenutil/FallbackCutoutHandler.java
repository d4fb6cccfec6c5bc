/*
 * Cutout handler that changes nothing on the window: for a non-null window it only writes an info
 * log entry, and a null window returns at once.
 */
package com.nordevan.lgd.bangscreenutil;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.Window;

public class FallbackCutoutHandler implements ScreenCutoutHandler {
    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void apply(Window window, Context context) {
        if (window == null) {
            return;
        }

        Log.i("BangScreenUtil", "next");

    }
}

// Stand-in for banner 1.x (com.youth.banner), written from this app's callers.
package com.youth.banner;

import android.os.Handler;
import android.os.Looper;

/** A main-thread handler for delayed tasks that can be taken back. */
public class WeakHandler {

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public boolean postDelayed(Runnable r, long delayMillis) {
        return mHandler.postDelayed(r, delayMillis);
    }

    public void removeCallbacks(Runnable r) {
        mHandler.removeCallbacks(r);
    }
}

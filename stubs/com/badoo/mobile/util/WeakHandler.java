/*
 * Stand-in for com.badoo.mobile.util.WeakHandler (not served): a Handler on the calling thread's looper
 * that hands each message to the given callback, holding that callback only weakly so that a pending
 * message does not keep its owner alive.
 */
package com.badoo.mobile.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakHandler {
    private final Handler.Callback mCallback; // kept only by the WeakHandler's owner through this field
    private final Handler mHandler;

    public WeakHandler(Handler.Callback callback) {
        mCallback = callback;
        mHandler = new ExecHandler(Looper.myLooper(), new WeakReference<>(callback));
    }

    public final boolean sendMessage(Message msg) {
        return mHandler.sendMessage(msg);
    }

    public final boolean sendMessageDelayed(Message msg, long delayMillis) {
        return mHandler.sendMessageDelayed(msg, delayMillis);
    }

    public final boolean sendEmptyMessageDelayed(int what, long delayMillis) {
        return mHandler.sendEmptyMessageDelayed(what, delayMillis);
    }

    public final void removeCallbacksAndMessages(Object token) {
        mHandler.removeCallbacksAndMessages(token);
    }

    private static class ExecHandler extends Handler {
        private final WeakReference<Handler.Callback> mCallback;

        ExecHandler(Looper looper, WeakReference<Handler.Callback> callback) {
            super(looper);
            mCallback = callback;
        }

        @Override
        public void handleMessage(Message msg) {
            Handler.Callback callback = mCallback.get();
            if (callback != null) callback.handleMessage(msg);
        }
    }
}

/*
 * Process-wide static slot for one callback that receives text to copy; getListener returns null
 * until setListener registers one.
 */
package com.nordevan.lgd.view.imagegallery;

public class ClipboardHolder {

    public interface ClipboardListener {
        void onCopy(String text);
    }

    public static ClipboardListener listener;

    public static void setListener(ClipboardListener listener) {
        ClipboardHolder.listener = listener;
    }

    public static ClipboardListener getListener() {
        return listener;
    }
}

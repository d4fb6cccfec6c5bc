/*
 * Contract shared by the cutout handlers: apply gets the target window and a context.
 */
package com.nordevan.lgd.bangscreenutil;

import android.content.Context;
import android.view.Window;

public interface ScreenCutoutHandler {
    void apply(Window window, Context context);
}

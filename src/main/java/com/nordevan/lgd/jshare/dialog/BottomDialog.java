/*
 * Configures its window entirely in the constructor, so callers only set content and show it.
 */
package com.nordevan.lgd.jshare.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/** A dialog that sits at the bottom of the screen, full width, over a dimmed page. */
public class BottomDialog extends Dialog {

    public BottomDialog(Context context) {
        super(context);
        // Must run before any content is set, because requesting a window feature afterwards
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (window != null) {
            // A transparent background lets the content's own shape show in place of the default
            // dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        setCanceledOnTouchOutside(true);
    }
}

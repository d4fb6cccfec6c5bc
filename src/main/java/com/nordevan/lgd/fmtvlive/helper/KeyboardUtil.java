/*
 * Wraps the system InputMethodManager for one view or one window; each call looks the manager up
 * again and does nothing if none is returned.
 */
package com.nordevan.lgd.fmtvlive.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the soft keyboard for the chat input.
 */
public class KeyboardUtil {

    public static void showSoftInput(View view) {
        // The manager shows the keyboard only for a focused view, so focus has to come first.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideSoftInput(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        // With nothing focused, the decor view's token still names this window, so the keyboard
        // closes anyway.
        hideSoftInput(activity, focus != null ? focus : activity.getWindow().getDecorView());
    }

    /**
     * The keyboard counts as shown when it covers more than a quarter of the window.
     */
    public static boolean isSoftInputShown(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        Rect visible = new Rect();
        decor.getWindowVisibleDisplayFrame(visible);
        // A 2000-pixel window whose visible frame ends at 1400 leaves 600 pixels hidden, more than
        // 500, so it counts as shown.
        return decor.getHeight() - visible.bottom > decor.getHeight() / 4;
    }
}

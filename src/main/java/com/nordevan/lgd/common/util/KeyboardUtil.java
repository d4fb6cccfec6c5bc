/*
 * Asks the input method manager to hide the keyboard for the window a view is attached to;
 * hideSoftInput is the same call under another name.
 */
package com.nordevan.lgd.common.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** Hides the soft keyboard that a view holds. */
public class KeyboardUtil {

    public static void hideKeyboard(Context context, View view) {
        // A null context or view makes the call do nothing instead of throwing.
        if (context == null || view == null) return;
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideSoftInput(Context context, View view) {
        hideKeyboard(context, view);
    }
}

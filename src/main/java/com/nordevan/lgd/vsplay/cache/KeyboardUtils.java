/*
 * Shows or hides the soft keyboard for a view through InputMethodManager.
 */
package com.nordevan.lgd.vsplay.cache;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {

    private KeyboardUtils() {
    }

    public static void showKeyboard(final View view) {
        // The view is made enabled and focusable, including in touch mode, because requestFocus
        // does nothing for a view that cannot take focus.
        view.setEnabled(true);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        // The 100 ms delay lets the focus change settle before the keyboard is requested. If the
        // service is unavailable, nothing happens.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) view.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (null == imm) {
                    return;
                }
                imm.showSoftInput(view, 1);
            }
        }, 100);
    }

    public static void hideKeyboard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view only supplies its window token, so any view attached to the same window can be
        // passed.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}

/* Stand-in for com.anim.view.ViewHelper (not served; a NineOldAndroids-style view property helper). */
package com.anim.view;

import android.view.View;

public final class ViewHelper {
    private ViewHelper() {
    }

    public static void setTranslationY(View view, float translationY) {
        view.setTranslationY(translationY);
    }
}

/*
 * Stand-in for net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent (not served): the
 * soft keyboard counts as shown when it covers more than 15% of the activity's window.
 */
package net.yslibrary.android.keyboardvisibilityevent;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

public class KeyboardVisibilityEvent {
    private static final double KEYBOARD_MIN_HEIGHT_RATIO = 0.15;

    public static boolean isKeyboardVisible(Activity activity) {
        View root = activity.getWindow().getDecorView().getRootView();
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        int screenHeight = root.getHeight();
        return screenHeight > 0 && screenHeight - visible.bottom > screenHeight * KEYBOARD_MIN_HEIGHT_RATIO;
    }
}

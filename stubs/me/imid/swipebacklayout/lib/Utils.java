/*
 * Stand-in for me.imid.swipebacklayout.lib.Utils of the SwipeBackLayout library (not served): turns an
 * activity's window back from translucent (the platform call is hidden, so it is reached by reflection;
 * where it can't be, the window is left as it is).
 */
package me.imid.swipebacklayout.lib;

import android.app.Activity;

import java.lang.reflect.Method;

public class Utils {
    private Utils() {
    }

    public static void convertActivityFromTranslucent(Activity activity) {
        try {
            Method method = Activity.class.getDeclaredMethod("convertFromTranslucent");
            method.setAccessible(true);
            method.invoke(activity);
        } catch (Throwable ignored) {
        }
    }
}

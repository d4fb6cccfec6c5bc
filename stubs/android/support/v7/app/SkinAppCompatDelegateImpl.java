// Stand-in for skin-support's AppCompat delegate (android.support.v7.app.SkinAppCompatDelegateImpl), written
// from this app's callers: it hands back one AppCompat delegate per activity; recolouring is done by the
// skin library's layout inflater (skin.support).
package android.support.v7.app;

import android.app.Activity;

import java.util.Map;
import java.util.WeakHashMap;

public class SkinAppCompatDelegateImpl {

    private static final Map<Activity, AppCompatDelegate> delegates = new WeakHashMap<>();

    public static AppCompatDelegate get(Activity activity, AppCompatCallback callback) {
        synchronized (delegates) {
            AppCompatDelegate delegate = delegates.get(activity);
            if (delegate == null) {
                delegate = AppCompatDelegate.create(activity, callback);
                delegates.put(activity, delegate);
            }
            return delegate;
        }
    }
}

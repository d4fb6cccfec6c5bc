/*
 * Stand-in for skin.support.app.SkinActivityLifecycle of the Android-skin-support library (not served):
 * puts a SkinCompatDelegate in front of each activity's LayoutInflater before its views are made, and
 * re-skins the views of every live activity when the skin changes.
 */
package skin.support.app;

import android.app.Activity;
import android.app.Application;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.LayoutInflaterCompat;
import android.view.LayoutInflater;

import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

import skin.support.SkinCompatManager;
import skin.support.content.res.SkinCompatResources;
import skin.support.widget.SkinCompatHelper;

public class SkinActivityLifecycle implements Application.ActivityLifecycleCallbacks {
    private static SkinActivityLifecycle sInstance;
    private final Map<Activity, SkinCompatDelegate> mDelegates = new WeakHashMap<>();

    public static void init(Application application) {
        if (sInstance != null) return;
        sInstance = new SkinActivityLifecycle();
        application.registerActivityLifecycleCallbacks(sInstance);
        SkinCompatManager.getInstance().addObserver(new Runnable() {
            @Override
            public void run() {
                sInstance.applySkinOnMainThread();
            }
        });
    }

    private void applySkinOnMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    applySkinAll();
                }
            });
        } else {
            applySkinAll();
        }
    }

    /**
     * Re-skins every live activity at once, whereas the library re-skins only the resumed activity
     * right away and marks the others to be re-skinned when they are next resumed.
     */
    private void applySkinAll() {
        for (Map.Entry<Activity, SkinCompatDelegate> e : new ArrayList<>(mDelegates.entrySet())) {
            e.getValue().applySkin();
            applyWindowBackground(e.getKey());
        }
    }

    private void install(Activity activity) {
        if (mDelegates.containsKey(activity)) return;
        LayoutInflater inflater = activity.getLayoutInflater();
        if (inflater.getFactory() != null) return;
        SkinCompatDelegate delegate = new SkinCompatDelegate(activity);
        LayoutInflaterCompat.setFactory2(inflater, delegate);
        mDelegates.put(activity, delegate);
    }

    /**
     * isSkinStatusBarColorEnable is never read in this stub, so the status bar colour is not
     * skinned, whereas the library sets it when an activity is created and on each skin change.
     */
    private void applyWindowBackground(Activity activity) {
        if (!SkinCompatManager.getInstance().isSkinWindowBackgroundEnable()) return;
        TypedArray a = activity.obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        int resId = SkinCompatHelper.checkResourceId(a.getResourceId(0, 0));
        a.recycle();
        if (resId == 0) return;
        Drawable drawable = SkinCompatResources.getDrawable(activity, resId);
        if (drawable != null) activity.getWindow().setBackgroundDrawable(drawable);
    }

    @Override
    public void onActivityPreCreated(Activity activity, Bundle savedInstanceState) {
        install(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        install(activity);
        applyWindowBackground(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        mDelegates.remove(activity);
    }
}

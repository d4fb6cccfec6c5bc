/*
 * Switches the skin theme, stores the choice, and reads resources for the skinned views. A theme
 * is applied through the skin manager and saved under SP_SKIN_THEME. A subscription set up when
 * the class loads watches that saved value and, on the main thread, passes each change to every
 * listener in callbacks. The resource getters read through SkinCompatResources with the
 * application context, so a view that calls them from applySkin gets whichever skin is loaded.
 */
package com.nordevan.lgd.skinsupport.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;

import com.nordevan.lgd.common.AppContext;
import com.nordevan.lgd.common.util.SpHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import skin.support.content.res.SkinCompatResources;
import skin.support.content.res.SkinCompatUserThemeManager;
import skin.support.widget.SkinCompatHelper;

public class SkinUtils {

    public static final String SKIN_THEME_NAME_NIGHT = "night";
    public static final int SKIN_THEME_DEFAULT = 0;
    /**
     * Theme codes kept in preferences: 0 is the default theme and 1 the night skin; setSkinTheme
     * acts only on these two.
     */
    public static final int SKIN_THEME_NIGHT = SKIN_THEME_DEFAULT + 1;
    public static final String SP_SKIN_THEME = "sp_skin_theme";

    public interface OnSkinChangedListener {
        void onSkinChanged(int theme);
    }

    /**
     * Listeners keyed by their owner object. A ConcurrentHashMap lets the main-thread loop iterate
     * while other threads register or unregister, and it rejects null keys and null listeners.
     */
    public static Map<Object, OnSkinChangedListener> callbacks = new ConcurrentHashMap<>();

    static {
        // Runs once, on first use of the class; the preference helper must be initialised before
        // the observe call below reads from it.
        Context context = AppContext.getInstance().getApplication();
        SpHelper.init(context);
        // The stream reads on the io scheduler and delivers on the main thread, using the default
        // theme when nothing has been stored.
        SpHelper.getInstance()
                .observe(SP_SKIN_THEME, SKIN_THEME_DEFAULT)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                               @Override
                               public void accept(Integer integer) throws Exception {
                                   notifySkinChanged(integer);
                               }

                               private void notifySkinChanged(final Integer integer) throws Exception {
                                   // Posted with zero delay, so listeners run on a later pass of
                                   // handler's looper rather than inside the Rx delivery. handler
                                   // is assigned after this block, and it is read only when an
                                   // emission arrives, once class initialisation has finished.
                                   handler.postDelayed(new Runnable() {
                                       @Override
                                       public void run() {
                                           for (Map.Entry<Object, OnSkinChangedListener> cb : callbacks.entrySet()) {
                                               if (cb.getValue() != null) cb.getValue().onSkinChanged(integer);
                                           }
                                       }
                                   }, 0);
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Errors are only printed; after onError the Rx subscription ends,
                                // so later theme changes no longer reach the listeners.
                                printError(throwable);
                            }

                            private void printError(Throwable throwable) throws Exception {
                                throwable.printStackTrace();
                            }
                        });
    }

    /**
     * Custom user-theme colours are cleared first so none carry into the new skin. Night loads the
     * skin named "night", default restores the built-in theme, and any other value leaves the skin
     * as it is but is still stored.
     */
    public static void setSkinTheme(int skinTheme) {
        SkinCompatUserThemeManager.get().clearColors();
        switch (skinTheme) {
            case SKIN_THEME_NIGHT:
                skin.support.SkinCompatManager.getInstance().loadSkin(SKIN_THEME_NAME_NIGHT, 1);
                break;

            case SKIN_THEME_DEFAULT:
                skin.support.SkinCompatManager.getInstance().restoreDefaultTheme();
                break;

            default:
                break;
        }
        // Storing writes the key observed in the static block, so listeners hear of the change
        // through that stream.
        SpHelper.getInstance().put(SP_SKIN_THEME, skinTheme);
    }

    public static void reset() {
        setSkinTheme(SKIN_THEME_DEFAULT);
    }

    /**
     * Reads the stored value directly, so it reflects setSkinTheme at once without waiting for the
     * observer.
     */
    private static int getSkinTheme() {
        return SpHelper.getInstance().getInt(SP_SKIN_THEME, SKIN_THEME_DEFAULT);
    }

    public static boolean isSkinThemeNight() {
        return getSkinTheme() == SKIN_THEME_NIGHT;
    }

    private static Context getContext() {
        return AppContext.getInstance().getApplication();
    }

    public static int getColor(int resId) {
        int color = SkinCompatResources.getColor(getContext(), resId);
        return color;
    }

    public static ColorStateList getColorStateList(int resId) {
        ColorStateList list = SkinCompatResources.getColorStateList(getContext(), resId);
        return list;
    }

    public static Drawable getDrawable(int resId) {
        Drawable drawable = SkinCompatResources.getDrawable(getContext(), resId);
        return drawable;
    }

    /**
     * Resolves with resolveRefs set to true and returns the resource id the value finally points
     * at, so an alias yields the target that the current skin supplies.
     */
    public static int getResId(int resId) {
        TypedValue valueHolder = new TypedValue();
        SkinCompatResources.getValue(getContext(), resId, valueHolder, true);
        return valueHolder.resourceId;
    }

    /**
     * The skinned views treat a 0 result as nothing to apply.
     */
    public static int checkResId(int resId) {
        return SkinCompatHelper.checkResourceId(resId);
    }

    /**
     * One listener per owner object; an existing entry for the same object is replaced.
     */
    public static void registerSkinChangedListener(Object object, OnSkinChangedListener listener) {
        callbacks.remove(object);
        callbacks.put(object, listener);
    }

    public static void unregisterSkinChangedListener(Object object) {
        callbacks.remove(object);
    }

    /**
     * Bound to the looper of the thread that first loads SkinUtils; listener calls are posted to
     * it.
     */
    public static Handler handler = new Handler(Looper.myLooper());

}

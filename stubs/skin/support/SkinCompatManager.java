/*
 * Stand-in for skin.support.SkinCompatManager of the Android-skin-support library (not served): only the
 * members the app calls. A skin is a resource-name suffix ("night": colour base_background resolves to
 * base_background_night where that exists); loading or restoring one re-skins every live Skin* view.
 */
package skin.support;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import skin.support.app.SkinActivityLifecycle;
import skin.support.app.SkinLayoutInflater;
import skin.support.content.res.SkinCompatResources;

public class SkinCompatManager {
    /** Skin resources are the app's own, named with a "_" + skin name suffix. */
    public static final int SKIN_LOADER_STRATEGY_BUILD_IN = 1;

    private static final String PREFS = "skin_support";
    private static final String KEY_SKIN_NAME = "skin_name";
    private static volatile SkinCompatManager sInstance;

    private final Context mAppContext;
    private final List<SkinLayoutInflater> mHookInflaters = new ArrayList<>();
    private final List<SkinLayoutInflater> mInflaters = new ArrayList<>();
    private final List<Runnable> mObservers = new ArrayList<>();
    private boolean mSkinStatusBarColorEnable = true;
    private boolean mSkinWindowBackgroundEnable = true;

    private SkinCompatManager(Context context) {
        mAppContext = context.getApplicationContext();
    }

    public static SkinCompatManager init(Context context) {
        if (sInstance == null) {
            synchronized (SkinCompatManager.class) {
                if (sInstance == null) sInstance = new SkinCompatManager(context);
            }
        }
        return sInstance;
    }

    /** Installs the skin view factory in every activity the application starts. */
    public static SkinCompatManager withoutActivity(Application application) {
        init(application);
        SkinActivityLifecycle.init(application);
        return sInstance;
    }

    public static SkinCompatManager getInstance() {
        return sInstance;
    }

    public SkinCompatManager addHookInflater(SkinLayoutInflater inflater) {
        mHookInflaters.add(inflater);
        return this;
    }

    public SkinCompatManager addInflater(SkinLayoutInflater inflater) {
        mInflaters.add(inflater);
        return this;
    }

    public List<SkinLayoutInflater> getHookInflaters() {
        return mHookInflaters;
    }

    public List<SkinLayoutInflater> getInflaters() {
        return mInflaters;
    }

    public SkinCompatManager setSkinStatusBarColorEnable(boolean enable) {
        mSkinStatusBarColorEnable = enable;
        return this;
    }

    public boolean isSkinStatusBarColorEnable() {
        return mSkinStatusBarColorEnable;
    }

    public SkinCompatManager setSkinWindowBackgroundEnable(boolean enable) {
        mSkinWindowBackgroundEnable = enable;
        return this;
    }

    public boolean isSkinWindowBackgroundEnable() {
        return mSkinWindowBackgroundEnable;
    }

    public void addObserver(Runnable observer) {
        mObservers.add(observer);
    }

    /** Loads the skin saved by the last loadSkin or restoreDefaultTheme. */
    public void loadSkin() {
        String name = prefs().getString(KEY_SKIN_NAME, "");
        if (name.isEmpty()) restoreDefaultTheme();
        else loadSkin(name, SKIN_LOADER_STRATEGY_BUILD_IN);
    }

    public void loadSkin(String skinName, int strategy) {
        apply(skinName);
    }

    public void restoreDefaultTheme() {
        apply("");
    }

    private void apply(String skinName) {
        SkinCompatResources.getInstance().setSkinName(skinName);
        prefs().edit().putString(KEY_SKIN_NAME, skinName).apply();
        for (Runnable observer : new ArrayList<>(mObservers)) observer.run();
    }

    private SharedPreferences prefs() {
        return mAppContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}

/*
 * Entry point for app-wide float views. builder(application) creates the single FloatWindow on
 * first use and returns a new FloatWindowBuilder, which describes one group of views and the
 * activity filters for it. build creates the group's views through FloatViewManager. Callbacks
 * registered on the application attach each group to an activity's content view on resume and
 * detach it on pause, according to the group's filters. The static id-based calls delegate to the
 * manager and do nothing until a builder exists.
 */
package com.nordevan.lgd.fmplayer.floatwindow;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.nordevan.lgd.fmplayer.appfloat.AudioStatusListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

public class FloatWindow {

    private static final String tag = "c";
    /**
     * Package-visible so FloatWindowBuilder can write the shared listeners into it.
     */
    static FloatWindow instance;

    Application application;
    private AudioStatusListener audioStatusListener;
    private FloatMoveListener moveListener;
    private List<FloatWindowBuilder> configs = new ArrayList<>();

    private FloatWindow(Application application) {
        this.application = application;
        FloatViewManager.getInstance();
        // The lifecycleCallbacks field initializer runs before this constructor body even though
        // it appears later in the source, so the field is set here. Unregistering first keeps this
        // object from being registered twice.
        this.application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        this.application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    public FloatMoveListener getMoveListener() {
        return moveListener;
    }

    public AudioStatusListener getAudioStatusListener() {
        return audioStatusListener;
    }

    public void setOnAudioStatusChangedListener(AudioStatusListener listener) {
        this.audioStatusListener = listener;
    }

    public static FloatWindow getInstance() {
        return instance;
    }

    /**
     * 对某个或全部activity生效或被排除。
     */
    public static FloatWindowBuilder builder(Application application) {
        // Later calls reuse the first instance, so the first Application passed is kept; each call
        // still appends a new builder to configs.
        if (instance == null) {
            instance = new FloatWindow(application);
        }
        FloatWindowBuilder builder = new FloatWindowBuilder(application);
        instance.configs.add(builder);
        return builder;
    }

    public static void hideView(int id) {
        if (instance == null || instance.configs.isEmpty()) {
            return;
        }
        FloatViewManager.getExistingInstance().hideView(id);
    }

    public static void showView(int id) {
        if (instance == null || instance.configs.isEmpty()) {
            return;
        }
        FloatViewManager.getExistingInstance().showView(id);
    }

    /**
     * @return true 显式设置为VISIBLE
     */
    public static boolean isViewVisible(int id) {
        if (instance == null || instance.configs.isEmpty()) {
            return false;
        }
        return FloatViewManager.getExistingInstance().isViewVisible(id);
    }

    public static FloatView findView(int id) {
        if (instance == null || instance.configs.isEmpty()) {
            return null;
        }
        return FloatViewManager.getExistingInstance().findView(id);
    }

    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Whitelist groups attach only to matching activities; all other groups attach
            // everywhere except to matching ones. Example: with names {"com.a.Main"} and whitelist
            // false, com.a.Main gets none of the group's views and every other activity does.
            for (FloatWindowBuilder builder : configs) {
                if (builder.whitelist) {
                    if (matchesClass(builder.classes, activity) || matchesName(builder.names, activity)) {
                        FloatViewManager.getExistingInstance().attachViews(activity, builder.views);
                    }
                    continue;
                }
                if (!matchesClass(builder.classes, activity) && !matchesName(builder.names, activity)) {
                    FloatViewManager.getExistingInstance().attachViews(activity, builder.views);
                }
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // Uses the same conditions as onActivityResumed, so a group is detached from the same
            // activities it would be attached to.
            for (FloatWindowBuilder builder : configs) {
                if (builder.whitelist) {
                    if (matchesClass(builder.classes, activity) || matchesName(builder.names, activity)) {
                        FloatViewManager.getExistingInstance().detachViews(activity, builder.views);
                    }
                } else {
                    if (!matchesClass(builder.classes, activity) && !matchesName(builder.names, activity)) {
                        FloatViewManager.getExistingInstance().detachViews(activity, builder.views);
                    }
                }
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }

        private boolean matchesClass(Collection<Class> clazzes, Activity activity) {
            for (Class clazz : clazzes) {
                // isInstance is used, so subclasses of a listed class also match.
                if (clazz.isInstance(activity)) {
                    return true;
                }
            }
            return false;
        }

        private boolean matchesName(Collection<String> activityNames, Activity activity) {
            String name = activity.getClass().getName();
            for (String expr : activityNames) {
                // A trailing * turns the entry into a substring test on the text before it.
                // "com.a.*" matches "com.a.Main", and so does any name containing "com.a.". Other
                // entries need the exact fully qualified class name.
                if (expr.endsWith("*")) {
                    String prefix = expr.substring(0, expr.lastIndexOf("*"));
                    if (name.contains(prefix)) {
                        return true;
                    }
                    continue;
                }
                if (name.equals(expr)) {
                    return true;
                }
            }
            return false;
        }
    };

    public static class FloatWindowBuilder {
        /**
         * Defaults to false, in which case classes and names list the activities to exclude.
         */
        boolean whitelist;
        List<FloatConfig> viewConfigs = new ArrayList<>();
        Collection<Class> classes = new HashSet<>();
        Collection<String> names = new HashSet<>();
        /**
         * Filled by build and passed to attach and detach on every matching resume and pause.
         */
        private List<FloatView> views = new ArrayList<>();

        Application application;

        public FloatWindowBuilder(Application application) {
            this.application = application;
        }

        /**
         * Writes to the shared FloatWindow, so the last listener set by any builder is used by all
         * views. FloatWindow.builder must have run first to create that instance.
         */
        public FloatWindowBuilder setMoveListener(FloatMoveListener listener) {
            FloatWindow.instance.moveListener = listener;
            return this;
        }

        public FloatWindowBuilder setAudioStatusListener(AudioStatusListener listener) {
            FloatWindow.instance.audioStatusListener = listener;
            return this;
        }

        public FloatWindowBuilder addConfig(FloatConfig config) {
            // Removing first moves a config that is already present to the end instead of listing
            // it twice. Equality is by identity, since FloatConfig does not override equals.
            viewConfigs.remove(config);
            viewConfigs.add(config);
            return this;
        }


        public FloatWindowBuilder addActivityNames(String... names) {
            this.names.addAll(Arrays.asList(names));
            return this;
        }


        /**
         * 创建构造的悬浮窗，之后根据白名单设置，相应activity返回时自动attach悬浮窗口，相应activity不再显示时自动detach悬浮窗口。
         */
        public FloatWindow build() {
            // The views are made with the application context. Each call creates a new set that
            // replaces this group's list, while the manager keeps the earlier ones as well.
            views = FloatViewManager.getExistingInstance().createViews(application, this);
            return FloatWindow.instance;
        }
    }
}

/*
 * Keeps one registry of floating view groups for the whole process and moves those views between
 * activities as the activities resume and pause. The first register call creates the registry and
 * hooks the application's activity lifecycle callbacks. Each register call returns a Builder that
 * collects view configs and activity filters; its build asks VideoFloatContainer to create the
 * views. On resume, each builder whose filter admits the activity has its views attached to that
 * activity's content view, and on pause they are detached. The static hide, show and find helpers
 * forward to the shared container, and the optional ViewListener hears about creates, resumes,
 * pauses and some destroys.
 */
package com.nordevan.lgd.videofloat;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.nordevan.lgd.videofloat.callback.ViewListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

public class FloatRegistry {

    /**
     * Set only by register, so getInstance returns null until register has run once.
     */
    static FloatRegistry instance;

    private static final String TAG = "f";

    Application application;

    /**
     * One listener is shared by every builder; each Builder.setCallback call replaces the previous
     * one.
     */
    private ViewListener callback;

    private List<Object> hostList = new ArrayList<>();

    /**
     * Builders in registration order; each lifecycle pass walks them in this order.
     */
    private List<Builder> builders = new ArrayList<>();

    private FloatRegistry(Application application) {
        this.application = application;
        // Creating the container here means the peekInstance calls in the static helpers and the
        // lifecycle callbacks get a non-null container once a registry exists.
        VideoFloatContainer.getInstance();
        // The field initializer for lifecycleCallbacks runs before this constructor body, so the
        // object passed here is non-null. It is removed first so it is never registered twice.
        application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    public static FloatRegistry getInstance() {
        return instance;
    }

    public ViewListener getCallback() {
        return callback;
    }

    /**
     * Only the first Application passed creates the registry. Later calls reuse it and just append
     * a builder, so two calls give two filter sets over one shared container.
     */
    public static Builder register(Application application) {
        if (instance == null) {
            instance = new FloatRegistry(application);
        }
        Builder builder = new Builder(application);
        instance.builders.add(builder);
        return builder;
    }

    public static void hideView(int id) {
        // Does nothing until register has added at least one builder.
        if (instance != null && !instance.builders.isEmpty()) {
            VideoFloatContainer.peekInstance().hideView(id);
        }
    }

    public static void showView(int id) {
        if (instance != null && !instance.builders.isEmpty()) {
            VideoFloatContainer.peekInstance().showView(id);
        }
    }

    /**
     * Returns false when no registry or builder exists yet.
     */
    public static boolean isViewVisible(int id) {
        if (instance != null && !instance.builders.isEmpty()) {
            return VideoFloatContainer.peekInstance().isViewVisible(id);
        }
        return false;
    }

    public static VideoFloatView findView(int id) {
        if (instance != null && !instance.builders.isEmpty()) {
            return VideoFloatContainer.peekInstance().findView(id);
        }
        return null;
    }


    /**
     * Android calls these on the main thread for every activity in the application, not just the
     * filtered ones.
     */
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            if (callback != null) {
                callback.attachView(activity, null);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            // With whitelist true, views attach only to activities that match a class or a name.
            // With it false, they attach to every activity except those that match.
            for (Builder builder : builders) {
                if (builder.whitelist) {
                    if (matchesClass(builder.activityClasses, activity) || matchesName(builder.activityNames, activity)) {
                        VideoFloatContainer.peekInstance().attachViews(activity, builder.views);
                    }
                } else {
                    if (!(matchesClass(builder.activityClasses, activity) || matchesName(builder.activityNames, activity))) {
                        VideoFloatContainer.peekInstance().attachViews(activity, builder.views);
                    }
                }
            }
            // Runs after the attach pass for all builders and passes a null view; in
            // VideoFloatManager this call resumes the player.
            if (getInstance().getCallback() != null) {
                getInstance().getCallback().detachView(activity, null);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // Uses the same filter as onActivityResumed, so views are detached from exactly the
            // activities they were attached to.
            for (Builder builder : builders) {
                if (builder.whitelist) {
                    if (matchesClass(builder.activityClasses, activity) || matchesName(builder.activityNames, activity)) {
                        VideoFloatContainer.peekInstance().detachViews(activity, builder.views);
                    }
                } else {
                    if (!(matchesClass(builder.activityClasses, activity) || matchesName(builder.activityNames, activity))) {
                        VideoFloatContainer.peekInstance().detachViews(activity, builder.views);
                    }
                }
            }
            // Passes a null view; in VideoFloatManager this call pauses the player.
            if (getInstance().getCallback() != null) {
                getInstance().getCallback().updateView(activity, null);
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
            // 列表中的Activity销毁时重置悬浮窗
            if (getInstance().getCallback() != null) {
                // Checks the manager's fixed name list, not any builder's lists, and only when a
                // listener is set.
                if (matchesName(VideoFloatManager.excludedActivities, activity)) {
                    getInstance().getCallback().reset();
                }
            }
        }


        // isInstance also accepts subclasses, so registering a base activity class covers all of
        // its subclasses.
        private boolean matchesClass(Collection<Class> set, Activity activity) {
            for (Class clazz : set) {
                if (clazz.isInstance(activity)) {
                    return true;
                }
            }
            return false;
        }

        // A pattern ending in "*" matches any class name that contains the text before the star.
        // For example, "a.b.*" becomes "a.b." and matches "a.b.Main" and also "x.a.b.Y". A lone
        // "*" becomes "" and matches every activity. Other patterns must equal the full class
        // name.
        private boolean matchesName(Collection<String> set, Activity activity) {
            String name = activity.getClass().getName();
            for (String n : set) {
                if (n.endsWith("*")) {
                    String n2 = n.substring(0, n.lastIndexOf("*"));
                    if (name.contains(n2)) {
                        return true;
                    }
                } else {
                    if (name.equals(n)) {
                        return true;
                    }
                }
            }
            return false;
        }
    };

    /**
     * Unlike hideView, this acts on every view from every builder.
     */
    public static void hideAll() {
        if (instance != null && !instance.builders.isEmpty()) {
            VideoFloatContainer.peekInstance().removeAll();
        }
    }

    public static class Builder {

        boolean whitelist;
        List<ViewConfig> items = new ArrayList<>();

        Collection<Class> activityClasses = new HashSet<>();
        Collection<String> activityNames = new HashSet<>();

        Application application;

        private List<VideoFloatView> views = new ArrayList<>();

        public Builder(Application application) {
            this.application = application;
        }

        /**
         * Writes the registry's shared field, so register must already have run. The last builder
         * to call this decides the listener for all of them.
         */
        public Builder setCallback(final ViewListener callback) {
            FloatRegistry.instance.callback = callback;
            return this;
        }

        /**
         * Removing first moves an equal config to the end instead of storing it twice; equality is
         * whatever ViewConfig.equals defines.
         */
        public Builder addItem(ViewConfig config) {
            items.remove(config);
            items.add(config);
            return this;
        }


        /**
         * Stored in a HashSet, so duplicate names collapse and the order is not kept.
         */
        public Builder addActivityNames(String... activitys) {
            activityNames.addAll(Arrays.asList(activitys));
            return this;
        }

        public FloatRegistry build() {
            // Each call makes a fresh set of views. The container appends them to its own list,
            // while this builder keeps only the latest batch for attach and detach.
            views = VideoFloatContainer.peekInstance().createViews(application, this);
            return FloatRegistry.instance;
        }
    }
}

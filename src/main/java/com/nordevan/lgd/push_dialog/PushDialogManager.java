/*
 * Keeps a registry of RegistrationBuilders and hooks activity lifecycle callbacks into the
 * application. On each resume, every builder whose filters allow the activity has its views
 * attached to that activity's content frame, and on pause the same test detaches them, so the
 * views follow the foreground activity. The static hide, show, toggle, isShowing and findView
 * calls forward to the host and do nothing until a builder exists. The order of use is
 * createBuilder, then configs and filters, then build, which creates the views.
 */
package com.nordevan.lgd.push_dialog;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.nordevan.lgd.bean.PushData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

public class PushDialogManager {

    static PushDialogManager instance;
    private static final String tag = "c";

    private PushDialogListener listener;
    Application application;
    private List<PushData> pushDataList = new ArrayList<>();
    /**
     * Builders in creation order, one for each createBuilder call.
     */
    private List<RegistrationBuilder> configs = new ArrayList<>();

    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override public void onActivityCreated(Activity activity, Bundle bundle) {
        }

        @Override public void onActivityStarted(Activity activity) {
        }

        // With inclusive set, views attach only to activities that match a class or name filter;
        // without it, they attach to every activity that matches none, so empty filters attach
        // them everywhere.
        @Override public void onActivityResumed(Activity activity) {
            for (RegistrationBuilder builder : configs) {
                if (builder.inclusive) {
                    if (matchesClass(builder.classFilters, activity) || matchesName(builder.activityNameFilters, activity)) {
                        PushDialogHost.getInstance().attach(activity, builder.views);
                    }
                } else {
                    if (!matchesClass(builder.classFilters, activity) && !matchesName(builder.activityNameFilters, activity)) {
                        PushDialogHost.getInstance().attach(activity, builder.views);
                    }
                }

            }


        }

        // Uses the same test as resume, so views attached there are removed here.
        @Override public void onActivityPaused(Activity activity) {
            for (RegistrationBuilder builder : configs) {
                if (builder.inclusive) {
                    if (matchesClass(builder.classFilters, activity) || matchesName(builder.activityNameFilters, activity)) {
                        PushDialogHost.getInstance().detach(activity, builder.views);
                    }
                } else {
                    if (!matchesClass(builder.classFilters, activity) && !matchesName(builder.activityNameFilters, activity)) {
                        PushDialogHost.getInstance().detach(activity, builder.views);
                    }
                }
            }

        }

        @Override public void onActivityStopped(Activity activity) {
        }

        @Override public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }

        @Override public void onActivityDestroyed(Activity activity) {
        }

        private boolean matchesClass(Collection<Class> filters, Activity activity) {
            for (Class clazz : filters) {
                // isInstance also matches subclasses of a filter class.
                if (clazz.isInstance(activity)) return true;
            }
            return false;
        }

        private boolean matchesName(Collection<String> filters, Activity activity) {
            String name = activity.getClass().getName();
            for (String filter : filters) {
                // A trailing * lets the text before it match anywhere in the full class name, so
                // "Login*" matches any activity whose name contains "Login"; any other filter must
                // equal the name exactly.
                if (filter.endsWith("*")) {
                    if (name.contains(filter.substring(0, filter.lastIndexOf("*")))) return true;
                } else {
                    if (name.equals(filter)) return true;
                }
            }
            return false;
        }
    };

    private PushDialogManager(Application application) {
        this.application = application;
        // Creates the host before the callbacks can fire, because they use getInstance.
        PushDialogHost.getOrCreate();
        // Unregistering first keeps the same callbacks object from being registered twice.
        application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    public static PushDialogManager getInstance() {
        return instance;
    }

    public PushDialogListener getListener() {
        return listener;
    }

    /**
     * The first call creates the manager with this application; each call adds a new builder, even
     * one that is never built.
     */
    public static RegistrationBuilder createBuilder(Application application) {
        if (instance == null) {
            instance = new PushDialogManager(application);
        }
        RegistrationBuilder builder = new RegistrationBuilder(application);
        instance.configs.add(builder);
        return builder;
    }

    public static void hide(int viewId) {
        // Does nothing before the first createBuilder call.
        if (instance == null || instance.configs.isEmpty()) return;
        PushDialogHost.getInstance().hideView(viewId);
    }

    public static void show(int viewId) {
        if (instance == null || instance.configs.isEmpty()) return;
        PushDialogHost.getInstance().showView(viewId);
    }

    /** Hides the view when it shows, else shows it. */
    public static void toggle(int viewId) {
        if (isShowing(viewId)) {
            hide(viewId);
        } else {
            show(viewId);
        }
    }

    /**
     * Checks visibility only, so a visible view that was detached on pause still counts as
     * showing.
     */
    public static boolean isShowing(int viewId) {
        if (instance == null || instance.configs.isEmpty()) return false;
        return PushDialogHost.getInstance().isViewShowing(viewId);
    }

    public static PushDialogView findView(int viewId) {
        if (instance == null || instance.configs.isEmpty()) return null;
        return PushDialogHost.getInstance().findView(viewId);
    }


    public static class RegistrationBuilder {
        boolean inclusive;
        List<PushDialogConfig> configs = new ArrayList<>();
        Collection<Class> classFilters = new HashSet<>();
        Collection<String> activityNameFilters = new HashSet<>();
        private List<PushDialogView> views = new ArrayList<>();
        Application application;

        public RegistrationBuilder(Application application) {
            this.application = application;
        }

        /**
         * The listener lives on the manager, so all builders share it and the last one set wins.
         */
        public RegistrationBuilder setListener(PushDialogListener listener) {
            PushDialogManager.instance.listener = listener;
            return this;
        }
        public RegistrationBuilder addConfig(PushDialogConfig config) {
            // Removing first moves a config that was already added (the same object) to the end
            // instead of listing it twice.
            configs.remove(config);
            configs.add(config);
            return this;
        }

        public RegistrationBuilder addActivityNames(String... activityNames) {
            // The set drops duplicate names.
            activityNameFilters.addAll(Arrays.asList(activityNames));
            return this;
        }

        public PushDialogManager build() {
            // Views are made for the configs present at this point; configs added after build get
            // no view unless build runs again.
            views = PushDialogHost.getInstance().createViews(application, this);
            return instance;
        }
    }
}

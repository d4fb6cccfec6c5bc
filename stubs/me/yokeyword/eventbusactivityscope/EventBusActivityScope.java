// Stand-in for EventBusActivityScope (me.yokeyword.eventbusactivityscope), written from this app's callers.
package me.yokeyword.eventbusactivityscope;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * One EventBus per activity, shared by the activity and its fragments, dropped when the activity is
 * destroyed. A null activity gets the process-wide EventBus.
 */
public class EventBusActivityScope {

    private static final Map<Activity, EventBus> sBuses = new HashMap<>();
    private static Application sApplication;

    public static EventBus getDefault(Activity activity) {
        // A null activity gets the process-wide bus here; the library logs an error and hands back
        // a separate bus instead.
        if (activity == null) {
            return EventBus.getDefault();
        }
        synchronized (sBuses) {
            watch(activity.getApplication());
            EventBus bus = sBuses.get(activity);
            if (bus == null) {
                bus = new EventBus();
                sBuses.put(activity, bus);
            }
            return bus;
        }
    }

    private static void watch(Application application) {
        if (application == null || sApplication == application) {
            return;
        }
        sApplication = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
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
                synchronized (sBuses) {
                    sBuses.remove(activity);
                }
            }
        });
    }
}

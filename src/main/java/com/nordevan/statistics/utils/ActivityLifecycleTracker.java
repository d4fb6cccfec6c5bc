/*
 * Turns Activity start and stop callbacks into app-level foreground and background events by
 * counting activities that are started and not yet stopped. A change from 0 to 1 reports
 * foreground and a return to 0 reports background, so moving between activities of the same app
 * reports nothing. firstLaunch makes only the first foreground report carry true.
 */
package com.nordevan.statistics.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class ActivityLifecycleTracker {

    private boolean firstLaunch = true;
    private int activityCount;

    public void registerCallbacks(Application application, final ForegroundListener listener) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                // For example: A starts, 0 to 1, foreground with first true; B starts, 2; A stops,
                // 1; B stops, 0, background; A starts again, foreground with first false.
                if (activityCount == 0) {
                    LogUtils.debug(">>>>>>>>>>>>>>>>>>>App change to foreground");
                    if (listener != null) {
                        listener.onForegroundChanged(true, firstLaunch);
                    }
                    firstLaunch = false;
                }
                activityCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                activityCount--;
                if (activityCount == 0) {
                    LogUtils.debug(">>>>>>>>>>>>>>>>>>>App change to background");
                    if (listener != null) {
                        listener.onForegroundChanged(false, false);
                    }
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    public interface ForegroundListener {
        void onForegroundChanged(boolean foreground, boolean first);
    }
}

package com.nordevan.lgd.guide;

import android.app.Activity;
import android.view.View;

/** GuideUtil under the name some pages use, with their names for its helpers. */
public class GuideUtils extends GuideUtil {

    public static int fromOffset(float dp) {
        return dp(dp);
    }

    public static Activity fromView(View view) {
        return getActivity(view);
    }

    /** The activity whose guide mask a view's page shows. */
    public static Activity getKey(View view) {
        return getActivity(view);
    }
}

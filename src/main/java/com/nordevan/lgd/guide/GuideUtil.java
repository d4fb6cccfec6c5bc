package com.nordevan.lgd.guide;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.view.View;

/** Helpers of the guide masks: the activity a target view is in, and dp offsets in pixels. */
public class GuideUtil {

    /** The activity whose window shows the view; null when its context wraps none. */
    public static Activity getActivity(View view) {
        Context context = view.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static Activity ofView(View view) {
        return getActivity(view);
    }

    /** dp in pixels of the screen (negative values stay negative). */
    public static int dp(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int dp2px(float dp) {
        return dp(dp);
    }

    public static int dpToPx(float dp) {
        return dp(dp);
    }

    public static int ofOffset(float dp) {
        return dp(dp);
    }
}

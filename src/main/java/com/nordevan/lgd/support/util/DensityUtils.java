package com.nordevan.lgd.support.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.nordevan.lgd.common.AppContext;

/** Sizes in pixels, app resources and the activity behind a view, all through the application. */
public class DensityUtils {

    public static Application getApp() {
        return AppContext.getInstance().getApplication();
    }

    public static Context getContext() {
        return getApp();
    }

    public static Resources getResources() {
        return getApp().getResources();
    }

    public static int dpToPx(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(float dp) {
        return dpToPx(dp);
    }

    public static int spToPx(float sp) {
        return (int) (sp * getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static String getString(int resId) {
        return getResources().getString(resId);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(getApp(), resId);
    }

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(getApp(), resId);
    }

    public static int getStatusBarHeight() {
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }

    /** The activity a view is shown in; null when its context wraps none. */
    public static Activity getActivity(View view) {
        Context context = view.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** The activity of a view when it has one, else the view's own context. */
    public static Context contextOf(View view) {
        Activity activity = getActivity(view);
        return activity != null ? activity : view.getContext();
    }
}

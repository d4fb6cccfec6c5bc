/*
 * Static helpers for screen and content sizes, finding the activity behind a view, dp to pixel
 * conversion, and saving and restoring a floating view's position in the "video_float" shared
 * preferences. saveLocation writes a view's x and y under a key built from its id, and
 * restoreLocation reads that key back. On restore, the saved x is snapped to the left or right
 * edge unless the view is in landscape.
 */
package com.nordevan.lgd.videofloat;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class ViewUtils {
    private static final String TAG = "c";

    public static int getStatusBarHeight(Context ctx) {
        int result = 0;
        int resourceId = ctx.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the resource is missing, so the result stays 0.
        if (resourceId > 0) {
            result = ctx.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static int getScreenWidth(Context context) {
        // Stays -1 if reading the display metrics throws.
        int width = -1;
        try {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            width = dm.widthPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return width;
    }

    public static int getContentWidth(View view) {
        Activity activity = findActivity(view);
        // Returns 0 when the view is null or not inside an activity.
        return activity == null ? 0 : getContentView(activity).getWidth();
    }

    public static int getContentHeight(View view) {
        Activity activity = findActivity(view);
        return activity == null ? 0 : getContentView(activity).getHeight();
    }

    /** 获得Activity的decorView上的根布局 */
    public static ViewGroup getContentView(Activity activity) {
        return (FrameLayout) activity.getWindow().getDecorView()
                .findViewById(android.R.id.content);
    }

    /** 根据View获得它所属Activity */
    private static Activity findActivity(View view) {
        if (view != null) {
            Context context = view.getContext();
            // Walks down the chain of wrapped base contexts; returns null once a context is not a
            // wrapper.
            while (context instanceof ContextWrapper) {
                if (context instanceof Activity) {
                    return (Activity) context;
                }
                context = ((ContextWrapper) context).getBaseContext();
            }
        }
        return null;
    }

    /** dp2px */
    public static int dp2px(float dpValue) {
        // Uses the system display metrics and truncates the result: 80dp at density 2.75 gives
        // 220px, and 1dp gives 2px, not 2.75.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, Resources.getSystem().getDisplayMetrics());
    }

    public static void saveLocation(View clickView) {
        Context context = clickView.getContext();
        int id = clickView.getId();
        // Views without an id have no key and are not saved.
        if (id == VideoFloatView.NO_ID) {
            return;
        }
        float x = clickView.getX();
        float y = clickView.getY();

        // Only x is clamped: x -12.5 and y 300 are stored as "0.0,300.0" under "video_float_" plus
        // the id.
        if (x < 0) {
            x = 0;
        }
        String xy = x + "," + y;
        context.getSharedPreferences("video_float", Context.MODE_PRIVATE)
                .edit()
                .putString("video_float_" + id, xy)
                .apply();
    }

    public static void restoreLocation(VideoFloatView clickView) {
        Context context = clickView.getContext();
        int id = clickView.getId();
        if (id == VideoFloatView.NO_ID) {
            return;
        }
        String xyString = context.getSharedPreferences("video_float", Context.MODE_PRIVATE)
                .getString("video_float_" + id, "-1,-1");
        String[] xyArray = xyString.split(",");
        WindowManager wm = (WindowManager) clickView.getContext().getSystemService(Context.WINDOW_SERVICE);
        float[] position = new float[2];//x,y
        if (clickView.isLandscape()) {
            //全屏模式固定在原点
            position[0] = 0;
            position[1] = 0;
        } else {
            //非全屏模式恢复位置
            int devWidth = wm.getDefaultDisplay().getWidth();//屏幕宽度
            position[0] = Float.parseFloat(xyArray[0]);//x
            position[1] = Float.parseFloat(xyArray[1]);//y
            // devWidth/2 uses integer division. With a 1080px screen, a saved x of 700 is at least
            // 540, so x becomes 1080 minus the view width; a saved x of 200 becomes 0.
            if (position[0] < devWidth / 2) { //贴靠最近的左右边缘
                position[0] = 0;
            } else {
                position[0] = devWidth - clickView.getWidth();
            }
        }
        // The default x of -1 has already been snapped to 0, so a missing save is caught by y
        // still being -1 and leaves the view where it is.
        if (position[0] != -1 && position[1] != -1) {
            if (position[0] < 0) {
                position[0] = 0;
            }
            clickView.setX(position[0]);
            clickView.setY(position[1]);
            // Only logs the restored values; the margins are not changed.
            if (clickView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams lps = (FrameLayout.LayoutParams) clickView.getLayoutParams();
                Log.i(TAG, "restoreLocationXY: " + position[0] + ", " + position[1] + ", " + lps.bottomMargin);
            }
        }
    }
}

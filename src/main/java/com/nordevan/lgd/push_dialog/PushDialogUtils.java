/*
 * Static helpers for screen width, dp conversion, finding an activity's content frame, and saving
 * or resetting a floating view's position.
 */
package com.nordevan.lgd.push_dialog;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class PushDialogUtils {
    private static final String tag = "e";

    /**
     * 获取屏幕宽度
     *
     * @param context 上下文对象
     * @return 屏幕宽度，单位为像素
     */
    public static int getScreenWidth(Context context) {
        // Stays -1 when reading the display metrics throws.
        int screenWidth = -1; // 默认值为-1
        try {
            DisplayMetrics dm = context.getResources().getDisplayMetrics(); // 获取显示指标
            screenWidth = dm.widthPixels; // 获取屏幕宽度
        } catch (Exception e) {
            e.printStackTrace(); // 打印异常信息
        }
        return screenWidth; // 返回屏幕宽度
    }

    public static ViewGroup getContentView(Activity activity) {
        return (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
    }
    /**
     * 将dp转换为px
     *
     * @param dpValue dp值
     * @return px值
     */
    public static int dpToPx(float dpValue) {
        // Uses the system display metrics, so no context is needed.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * 保存视图位置
     *
     * @param view 待保存位置的视图
     */
    public static void savePosition(View view) {
        Context context = view.getContext();
        int id = view.getId();
        // A view without an id has no key, so nothing is saved.
        if (id == View.NO_ID) return;
        float x = view.getX();
        float y = view.getY();
        // Stores the text "x,y" under "push_dialog_" plus the id, e.g. id 5 at 12.0, 340.5 stores
        // "12.0,340.5" under "push_dialog_5"; apply() writes it in the background.
        context.getSharedPreferences("push_dialog", Context.MODE_PRIVATE).edit().putString("push_dialog_" + id, x + "," + y).apply();
    }

    /**
     * 重置视图位置
     *
     * @param view 待重置位置的PushDialogView对象
     */
    public static void resetPosition(PushDialogView view) {

        //重置视图位置
        if (view.getId() == View.NO_ID) return;

        // setX and setY set the translation so the view sits at the parent's top-left corner,
        // whatever its gravity and margins.
        view.setX(0);
        view.setY(0);
    }
}

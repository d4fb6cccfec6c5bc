/*
 * Holds the feedback screens' fixed palette as a lazily created singleton and styles an ActionView
 * by whether it is bound. The holder class builds the single instance on the first getInstance
 * call, relying on class initialization for thread safety.
 */
package com.nordevan.lgd.feedback;

import android.graphics.Color;

import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.view.actionview.ActionView;

public class FeedbackColors {
    /**
     * This is a color resource id, not a color; it is passed to SkinUtils on each use, so the
     * active skin decides the actual value.
     */
    private int actionViewNormalColorRes = R.color.feedback_bg_action_view_normal;

    /**
     * 主题色
     */
    private int themeColor = Color.parseColor("#5A82E6");

    private int themeLightBackground = Color.parseColor("#EBF0FA");

    private int actionTextColor = Color.parseColor("#6478A0");

    private int lightGrayBackground = Color.parseColor("#F0F3F5");

    private int paleGrayBackground = Color.parseColor("#F6F7F8");

    private int grayColor = Color.parseColor("#A9A9A9");

    private int orangeColor = Color.parseColor("#F0A046");

    private int lightOrangeBackground = Color.parseColor("#FFF3E6");

    private int greenColor = Color.parseColor("#1AB47F");

    private int lightGreenBackground = Color.parseColor("#EFF7EF");

    private int redColor = Color.parseColor("#FE5E57");

    private int lightRedBackground = Color.parseColor("#F9F2F2");

    private FeedbackColors() {
    }

    public int getThemeColor() {
        return themeColor;
    }

    public int getGrayColor() {
        return grayColor;
    }

    public int getOrangeColor() {
        return orangeColor;
    }

    public static FeedbackColors getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        static FeedbackColors instance = new FeedbackColors();
    }

    public void applyActionViewTheme(ActionView view, boolean isBinded) {
        // A bound view gets the fixed theme color and white text; an unbound one gets the skin's
        // normal color, resolved at call time, and the muted action text color.
        view.setThemeColor(isBinded ? themeColor : SkinUtils.getColor(actionViewNormalColorRes));
        view.setActionTextColor(isBinded ? Color.WHITE : actionTextColor);
    }
}

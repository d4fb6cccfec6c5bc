/*
 * Computes screen coordinates for a popup next to an anchor view, and tests which half of the
 * screen an anchor sits in. Positions come from getLocationOnScreen, and screen size comes from
 * DensityUtil.
 */
package com.nordevan.lgd.biz.util;

import android.view.View;

import com.nordevan.lgd.common.util.DensityUtil;

public class PopupPositionUtils {
    public static int[] calcPopupPosition(View anchor, View popup) {
        int[] outPosition = new int[2];
        int[] loc = new int[2];
        anchor.getLocationOnScreen(loc);
        int anchorHeight = anchor.getHeight();
        int left = loc[0];
        int top = loc[1];
        int screenHeight = DensityUtil.getScreenHeight(anchor.getContext());
        int screenWidth = DensityUtil.getScreenWidth(anchor.getContext());

        // measure(0, 0) passes UNSPECIFIED specs, so the measured size is the popup's natural
        // size. It must run before getMeasuredWidth and getMeasuredHeight are read.
        popup.measure(0, 0);

        int popupHeight = popup.getMeasuredHeight();
        int popupWidth = popup.getMeasuredWidth();
        // Example: screen height 2000, anchor top 1800, anchor height 100, popup height 300. Only
        // 100 px are left below, which is less than 300, so the popup is placed above at y = 1500.
        boolean atTop = screenHeight - top - anchorHeight < popupHeight;

        if (atTop) {// 下方空间不足时显示在上方
            // The horizontal position is always either the left screen edge or flush with the
            // right edge. It is never aligned to the anchor's own x.
            if (left > screenWidth / 2) {// 位于屏幕右半边时靠右对齐
                outPosition[0] = screenWidth - popupWidth;
            } else {
                outPosition[0] = 0;
            }
            outPosition[1] = top - popupHeight;

        } else {
            if (left > screenWidth / 2) {// 位于屏幕右半边时靠右对齐
                outPosition[0] = screenWidth - popupWidth;
            } else {
                outPosition[0] = 0;
            }
            outPosition[1] = top + anchorHeight;
        }
        return outPosition;
    }

    public static boolean isLeftSideOfScreen(View anchor) {// 是否在屏幕左侧
        int[] loc = new int[2];
        anchor.getLocationOnScreen(loc);
        int screenWidth = DensityUtil.getScreenWidth(anchor.getContext());
        // An anchor exactly at half the screen width counts as left.
        return loc[0] <= screenWidth / 2;
    }

    public static boolean isLeftSideOfWindow(View anchor) {// 横坐标是否不超过屏幕高度的一半
        int[] loc = new int[2];
        anchor.getLocationOnScreen(loc);
        int screenHeight = DensityUtil.getScreenHeight(anchor.getContext());
        return loc[0] <= screenHeight / 2;
    }
}

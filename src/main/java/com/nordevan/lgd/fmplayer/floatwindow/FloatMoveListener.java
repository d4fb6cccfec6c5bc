package com.nordevan.lgd.fmplayer.floatwindow;

/**
 * 回调float view坐标变化
 */
public interface FloatMoveListener {

    /**
     * Called during a drag with the view's current x and y, cast to int.
     */
    void onPositionChanged(int startX, int startY, boolean isOnLeftHalf);

    /**
     * 回调悬浮窗位于左半边还是右半边
     * @param  isOnLeftHalf 是否在左半区域
     */
    void onSideChanged(boolean isOnLeftHalf);
}

/*
 * MaskLayout calls onShow on window attach and onDismiss on detach.
 */
package com.nordevan.lgd.guide.listener;

public interface GuideListener {

    /**
     * View已经显示出来.
     */
    void onShow();

    /**
     * View已经移除了.
     */
    void onDismiss();
}

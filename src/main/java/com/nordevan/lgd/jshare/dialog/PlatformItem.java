/*
 * Describes one share choice: drawable resource, visible label and target platform. There are no
 * setters, so the values are fixed by the three-argument constructor; the no-argument one leaves
 * icon 0 and a null label and platform.
 */
package com.nordevan.lgd.jshare.dialog;

import android.support.annotation.DrawableRes;

import com.nordevan.lgd.jshare.PlatformType;

/**
 * 分享弹框Item item Bean模型类
 */

public class PlatformItem {

    private int iconRes;
    private String label;
    private PlatformType platform;

    public PlatformItem() {
    }

    public PlatformItem(@DrawableRes int iconRes, String label, PlatformType platform) {
        this.iconRes = iconRes;
        this.label = label;
        this.platform = platform;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getLabel() {
        return label;
    }

    public PlatformType getPlatform() {
        return platform;
    }
}

package com.nordevan.lgd.jshare.dialog;

import com.nordevan.lgd.jshare.JShareDialog;
import com.nordevan.lgd.jshare.PlatformType;

/**
 * Every method has an empty default, so callers override only the dialog events they need.
 */
public abstract class JShareDialogListener {
    /**
     * 分享弹框显示回调
     *
     * @param shareDialog 分享弹框
     */
    public void onShow(JShareDialog shareDialog) {
    }

    /**
     * 分享弹框点击回调
     *
     * @param shareDialog 分享弹框
     * @param platform    点击的平台
     */
    public void onPlatformClick(JShareDialog shareDialog, PlatformType platform) {
    }

    /**
     * 分享弹框隐藏回调
     *
     * @param shareDialog 分享弹框
     */
    public void onDismiss(JShareDialog shareDialog) {
    }

    /**
     * 取消
     *
     * @param shareDialog 分享弹框
     */
    public void onCancel(JShareDialog shareDialog) {
    }
}

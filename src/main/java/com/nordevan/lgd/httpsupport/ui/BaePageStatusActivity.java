/*
 * Deprecated activity base that wraps its content in a page-state layout (content, loading, empty,
 * error) through PageStatusHelper. It reacts to HttpCallback events by switching the visible state
 * and the status-bar font. The helper is bound to page_root in onCreate. isLightBackground reads
 * the root background that the helper set and picks the font for the error, empty and loading
 * states.
 */
package com.nordevan.lgd.httpsupport.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.nordevan.lgd.common.activity.BaseBackActivity;
import com.nordevan.lgd.httpsupport.R;
import com.nordevan.lgd.httpsupport.callback.HttpCallback;

@Deprecated
public abstract class BaePageStatusActivity extends BaseBackActivity implements HttpCallback {
    private static final String      TAG        = "BaePageStatusActivity";
    public               PageStatusHelper pageHelper = new PageStatusHelper(this);

    @Deprecated
    @Override
    protected int getLayoutId() {
        // The page layout comes from the helper; subclass content is inflated into it from
        // getType, not through this id.
        return pageHelper.getLayoutResId();
    }

    @Override
    protected boolean useButterKnife() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // page_root is looked up after super.onCreate; before a content view exists findViewById
        // returns null and bind would fail.
        bindPageView(findViewById(R.id.page_root), savedInstanceState);
    }

    protected void bindPageView(View rootView, @Nullable Bundle savedInstanceState) {
        pageHelper.bind(rootView, savedInstanceState);
    }

    @Override
    public void onComplete() {
        // The content state takes its font from isStatusBarDark, while the other states take it
        // from the background brightness.
        immersionBar.statusBarDarkFont(isStatusBarDark()).init();
        pageHelper.showContent();
    }

    @Override
    public void onError() {
        immersionBar.statusBarDarkFont(isLightBackground()).init();
        pageHelper.showError();
    }

    @Override
    public void onCancel() {
    }

    /** A page that reloads in onSuccess reloads on the error view's retry too. */
    @Override
    public void onRetry() {
        onSuccess();
    }

    @Override
    public void onEmpty() {
        immersionBar.statusBarDarkFont(isLightBackground()).init();
        pageHelper.showEmpty();
    }

    public boolean isLightBackground() {
        // Only a plain ColorDrawable background can be measured; an image or gradient background,
        // or no root yet, yields false.
        if (pageHelper.rootView != null && pageHelper.rootView.getBackground() instanceof ColorDrawable) {
            int   color = ((ColorDrawable) pageHelper.rootView.getBackground()).getColor();
            int   red   = Color.red(color);                 //获得红色值
            int   green = Color.green(color);               //获得绿色值
            int   blue  = Color.blue(color);                //获得蓝色值
            // 把三个颜色值取灰度值后计算颜色的明暗
            double gray  = red * 0.299 + green * 0.587 + blue * 0.114;
            // Example: white gives gray 255 and light 0, so the background counts as light;
            // mid-gray 128 gives light about 0.498, still light, while 127 gives about 0.502 and
            // counts as dark.
            double light = (1 - gray / 255);
            return light < 0.5;  // 根据明暗确定背景是否是浅色
        }
        return false;
    }

    /**
     * Besides updating the status bar, this switches the page to the loading state.
     */
    public void refreshStatusBar() {
        immersionBar.statusBarDarkFont(isLightBackground()).init();
        pageHelper.showLoading();
    }
}

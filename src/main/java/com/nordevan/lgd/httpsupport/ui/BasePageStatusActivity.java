/*
 * Activity base that wraps subclass content in the page-state layout from PageStatusHelper. It
 * maps HttpCallback events to the content, error and empty states and adjusts the status-bar font
 * each time. onCreate binds the helper to page_root, which adds the getType content and wires the
 * error view's retry button to onRetry.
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

public abstract class BasePageStatusActivity extends BaseBackActivity implements HttpCallback {
    private static final String      TAG        = "BasePageStatusActivity";
    /**
     * The helper holds this activity as host, so getType and onRetry are called back on it.
     */
    public               PageStatusHelper pageHelper = new PageStatusHelper(this);


    @Override
    protected boolean useButterKnife() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must follow super.onCreate, since page_root can only be found once the layout is in
        // place.
        bindPageView(findViewById(R.id.page_root), savedInstanceState);
    }

    @Deprecated
    @Override
    protected int getLayoutId() {
        return pageHelper.getLayoutResId();
    }

    protected void bindPageView(View rootView, @Nullable Bundle savedInstanceState) {
        pageHelper.bind(rootView, savedInstanceState);
    }

    @Override
    public void onComplete() {
        // When the page returns to content, the font follows isStatusBarDark rather than the page
        // background.
        immersionBar.statusBarDarkFont(isStatusBarDark()).init();
        pageHelper.showContent();
    }

    @Override
    public void onError() {
        // The error and empty states sit on the page background, so the font follows its
        // brightness.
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
        // Without a root, or with a background that is not a ColorDrawable, the result is false.
        if (pageHelper.rootView != null && pageHelper.rootView.getBackground() instanceof ColorDrawable) {
            int   color = ((ColorDrawable) pageHelper.rootView.getBackground()).getColor();
            int   red   = Color.red(color);                 //获得红色值
            int   green = Color.green(color);               //获得绿色值
            int   blue  = Color.blue(color);                //获得蓝色值
            // 把三个颜色值取灰度值后计算颜色的明暗
            double gray  = red * 0.299 + green * 0.587 + blue * 0.114;
            // Example: pure red (255,0,0) gives gray about 76.2 and light about 0.70, so the
            // result is false: a dark background.
            double light = (1 - gray / 255);
            return light < 0.5;  // 根据明暗确定背景是否是浅色
        }
        return false;
    }
}

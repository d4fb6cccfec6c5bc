/*
 * A pull-to-refresh header for SmartRefreshLayout that inflates a layout with a rotating image. It
 * spins that image while the layout is loading or refreshing, and stops it on every other state.
 * It returns itself as the header view and uses the Translate spinner style. The pull, release,
 * drag, init and animator callbacks do nothing. onFinish returns 0, and horizontal drag is
 * reported as unsupported.
 */
package com.nordevan.lgd.biz.chat.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.view.RotationImageView;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class DefaultRefreshHeader extends RelativeLayout implements RefreshHeader {

    /**
     * Set once in initView from the inflated layout, so it is non-null only after construction has
     * finished.
     */
    private RotationImageView loadingView;

    public DefaultRefreshHeader(Context context) {
        this(context, null);
    }

    public DefaultRefreshHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so every construction path runs initView exactly once.
     */
    public DefaultRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Passing this as root with attachToRoot true adds the inflated children directly under
        // this RelativeLayout.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_refresh_header_chat_defalt, this, true);
        loadingView = (RotationImageView) findViewById(R.id.iv_loading);
    }


    @Override
    @NonNull
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // Loading and Refreshing fall through to the same spinning branch. Any other new state,
        // such as a finished or idle one, stops the rotation.
        switch (newState) {
            case Loading:
            case Refreshing:
                loadingView.startRotation();
                break;
            default:
                loadingView.stopRotation();
                break;
        }
    }

    @Override
    public void onPulling(float percent, int offset, int height, int extendHeight) {

    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int extendHeight) {

    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int extendHeight) {

    }

    @Override
    public void onReleasing(float percent, int offset, int height, int extendHeight) {

    }

    /**
     * Returns 0 as the delay before the layout finishes.
     */
    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        return 0;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }
}

package com.nordevan.lgd.common.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/** The refresh header of the app's lists: one line that tells the pull, release, refresh and done states. */
public class Jin10DefaultHeader extends FrameLayout implements RefreshHeader {

    private final TextView tvState;

    public Jin10DefaultHeader(Context context) {
        this(context, null);
    }

    public Jin10DefaultHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        tvState = new TextView(context);
        tvState.setGravity(Gravity.CENTER);
        tvState.setTextColor(Color.GRAY);
        tvState.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        int padding = (int) (context.getResources().getDisplayMetrics().density * 16);
        tvState.setPadding(0, padding, 0, padding);
        tvState.setText("下拉刷新");
        addView(tvState, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @NonNull
    @Override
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
    public void onInitialized(RefreshKernel kernel, int height, int extendHeight) {
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
    }

    @Override
    public void onPulling(float percent, int offset, int height, int extendHeight) {
    }

    @Override
    public void onReleasing(float percent, int offset, int height, int extendHeight) {
    }

    @Override
    public void onStartAnimator(RefreshLayout layout, int height, int extendHeight) {
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        tvState.setText(success ? "刷新完成" : "刷新失败");
        return 300;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        switch (newState) {
            case PullDownToRefresh:
                tvState.setText("下拉刷新");
                break;
            case ReleaseToRefresh:
                tvState.setText("释放立即刷新");
                break;
            case Refreshing:
                tvState.setText("正在刷新…");
                break;
            default:
                break;
        }
    }
}

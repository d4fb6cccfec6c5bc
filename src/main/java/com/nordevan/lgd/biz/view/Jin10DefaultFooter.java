/*
 * Load-more footer for the SmartRefresh layout: it inflates the view_loadmore layout into itself
 * and binds the loading bubble and status text with ButterKnife. The refresh layout drives it
 * through the RefreshFooter callbacks, most of which are empty here. Its translate spinner style
 * makes it move together with the content.
 */
package com.nordevan.lgd.biz.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.loadmore.view.BubbleCircle;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class Jin10DefaultFooter extends FrameLayout implements RefreshFooter {

    @BindView(R.id.bc_loading)
    BubbleCircle loading;
    @BindView(R.id.tv_status)
    TextView tvStatus;

    protected boolean noMoreData = false;

    //<editor-fold desc="View">
    public Jin10DefaultFooter(Context context) {
        super(context);
        initView(context, null,0);
    }

    public Jin10DefaultFooter(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs,0);
    }

    public Jin10DefaultFooter(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs,defStyleAttr);
    }

    private void initView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // Inflation must come before binding, because ButterKnife looks up bc_loading and
        // tv_status among the children just added and fails if either is missing.
        LayoutInflater.from(context).inflate(R.layout.view_loadmore,this,true);
        ButterKnife.bind(this,this);
    }

    //</editor-fold>

    //<editor-fold desc="RefreshFooter">
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the footer slide together with the content instead of staying fixed
        // behind it.
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    @NonNull
    public View getView() {
        // The refresh layout adds the returned view as its footer, so this frame itself is what
        // appears.
        return this;
    }

    @Override
    public void onPulling(float percent, int offset, int height, int extendHeight) {

    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        // Returning 0 asks for no extra delay before the layout closes the footer once loading
        // finishes.
        return 0;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int headerHeight, int extendHeight) {

    }

    @Override
    public void onInitialized(RefreshKernel kernel, int headerHeight, int extendHeight) {

    }

    @Override
    public void onReleasing(float percent, int offset, int height, int extendHeight) {

    }

    @Override
    public void onHorizontalDrag(float percent, int offset, int height) {

    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // The switch has only a default branch, so no state change alters the view whatever
        // noMoreData holds.
        if (noMoreData == false) {
            switch (newState) {
                default:
                    break;
            }
        }
    }
    //</editor-fold>
}

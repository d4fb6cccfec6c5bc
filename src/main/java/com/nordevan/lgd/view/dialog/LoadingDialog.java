/*
 * Shows a dialog with a continuously spinning icon and an optional title. initView finds the
 * views, applies the title and builds the rotation once. show() re-applies whatever title is
 * current and starts the spin, and dismiss() stops it. The title field links setTitle, initView
 * and show, so a title set between shows appears on the next show.
 */
package com.nordevan.lgd.view.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Dialog showing a spinning loading icon with an optional title.
 */
public class LoadingDialog extends BaseAutoDismissDialog {
    private TextView titleView;
    private ImageView loadingIcon;
    private String title;
    private RotateAnimation rotateAnimation;

    public LoadingDialog(@NonNull Context context) {
        this(context, null);
    }

    public LoadingDialog(@NonNull Context context, @Nullable String title) {
        super(context);
        this.title = title;
    }

    @Override
    public void show() {
        // The lines after this need initView to have run, because titleView and rotateAnimation
        // are only assigned there.
        super.show();
        titleView.setText(title);
        // Setting the text before choosing visibility keeps the view in step with the current
        // title; a null or empty title hides it with GONE, so it takes no space.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        loadingIcon.startAnimation(rotateAnimation);
    }

    @Override
    public void dismiss() {
        // Guarding on isShowing makes a repeated dismiss a no-op instead of clearing an already
        // stopped animation again.
        if (isShowing()) {
            loadingIcon.clearAnimation();
            super.dismiss();
        }
    }

    public void setTitle(String title) {
        // Only stores the value; it is applied at the next show().
        this.title = title;
    }

    @Override
    public boolean isShowing() {
        return super.isShowing();
    }

    @Override
    public int getLayoutId() {
        return R.layout.loading_with_title;
    }

    @Override
    public void initView() {
        titleView = (TextView) findViewById(R.id.tv_loading_title);
        loadingIcon = (ImageView) findViewById(R.id.iv_loading);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }
        // measure(0, 0) passes UNSPECIFIED specs, so the icon reports its natural size before
        // layout; this lets the pivot sit at its centre, e.g. a 48x48 icon turns about (24, 24).
        loadingIcon.measure(0, 0);
        rotateAnimation = new RotateAnimation(0, 360, loadingIcon.getMeasuredWidth() / 2, loadingIcon.getMeasuredHeight() / 2);
        // One full turn per 1000 ms at constant speed, repeating until dismiss() clears it.
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(1000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
    }
}

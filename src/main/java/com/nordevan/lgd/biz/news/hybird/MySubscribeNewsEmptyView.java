/*
 * A FrameLayout that shows the empty state for subscribed news, inflating its layout into itself
 * whichever constructor is used, since the shorter ones chain to the three-argument one. Its
 * more_view button closes the current screen by calling the hosting activity's back press and then
 * opens a fixed URL through JumpRouter.
 */
package com.nordevan.lgd.biz.news.hybird;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.jump.interceptor.JumpRouter;

public class MySubscribeNewsEmptyView extends FrameLayout {

    public MySubscribeNewsEmptyView(@NonNull Context context) {
        this(context, null);
    }

    public MySubscribeNewsEmptyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MySubscribeNewsEmptyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        // Inflated against this view so the root's layout params apply, with attachToRoot false
        // because the view is added explicitly on the next line.
        View content = LayoutInflater.from(context).inflate(R.layout.layout_empty_my_subscribe_news, this, false);
        addView(content);
        // The layout must contain more_view, since the listener is set on the result without a
        // null check.
        findViewById(R.id.more_view).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is resolved from the clicked view's context, and back is pressed
                // before the URL is opened.
                com.blankj.utilcode.util.ActivityUtils.getActivityByContext(v.getContext()).onBackPressed();
                JumpRouter.openUrl("https://portal.example");
            }
        });
    }
}

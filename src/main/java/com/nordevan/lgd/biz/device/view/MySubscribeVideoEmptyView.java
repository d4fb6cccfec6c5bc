/*
 * Shows an empty-state layout whose more_view button first closes the current screen with a back
 * press and then opens a fixed video address through JumpRouter.
 */
package com.nordevan.lgd.biz.device.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.ActivityUtils;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.jump.interceptor.JumpRouter;

public class MySubscribeVideoEmptyView extends FrameLayout {

    public MySubscribeVideoEmptyView(@NonNull Context context) {
        this(context, null);
    }

    public MySubscribeVideoEmptyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MySubscribeVideoEmptyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        // Inflating with attachToRoot false and then calling addView builds the same tree; the
        // findViewById below can find more_view only after addView.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_empty_my_subscribe_video, this, false);
        addView(view);
        View moreView = findViewById(R.id.more_view);
        moreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The activity is found from the clicked view's context, and the back press runs
                // before the address is opened.
                ActivityUtils.getActivityByContext(view.getContext()).onBackPressed();
                JumpRouter.openUrl("https://video.example");
            }
        });
    }

}

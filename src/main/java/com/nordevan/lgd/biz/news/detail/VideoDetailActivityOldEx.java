/*
 * Extends the older video detail page. It injects its fields from the intent, logs the video click
 * with or without the referer, appends a hit count to the detail view and pads the coordinator
 * above the bottom comment bar. It also toggles whether the app bar can be dragged as comments
 * show and hide. Its view binding fills the extra views and bottomHeight.
 */
package com.nordevan.lgd.biz.news.detail;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.nordevan.lgd.bean.ReferTrack;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.news.bean.VideoDetail;
import com.nordevan.lgd.net.socket.SessionModule;

import java.util.Collections;

import org.apache.commons.lang3.StringUtils;

/**
 * The older video detail, started by its class with an "id" string. The injector maps "id" into
 * newsId. The "/app/VideoDetailActivity" route is VideoDetailActivity's: two classes under one path
 * left ARouter's table to the compile order.
 */
public class VideoDetailActivityOldEx extends VideoDetailActivityOld {

    /**
     * Written by the injector; it stays null when the intent has no "id".
     */
    @Autowired
    protected String newsId;

    /**
     * Filled by the injector from "subId" in the same way.
     */
    @Autowired
    protected String subId;
    /**
     * Bound in pixels; it drives the bottom padding set in onCreate.
     */
    @BindDimen(R.dimen.bottom_comment_height)
    int bottomHeight;

    @BindView(R.id.app_bar)
    AppBarLayout appBar;

    @BindView(R.id.comment)
    View layoutCommentbox;

    @BindView(R.id.ly_content)
    LinearLayout lyContent;

    @BindView(R.id.coordinator)
    CoordinatorLayout constraintLayout;

    @BindView(R.id.tv_video_hot)
    TextView tvVideoHot;


    /**
     * Read from the intent in onCreate; it is kept apart from any referer the parent class holds.
     */
    private String referer2;

    /**
     * Example: referer2 "home" yields "home/" plus the page label, and a blank referer2 yields the
     * label alone.
     */
    @Override
    protected String getReferer() {
        if (StringUtils.isNotBlank(referer2))
            return referer2 + "/视频详情页";
        return "视频详情页";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection must come first, since the log call below sends newsId.
        ARouter.getInstance().inject(this);
        referer2 = getIntent().getStringExtra(ReferTrack.REFERER_KEY);
        // The referer is attached as a one-element list only when it is non-blank.
        if (StringUtils.isNotBlank(referer2)) {
            SessionModule.instance().sendLogNews(newsId, "点击视频", "video", Collections.singletonList(referer2));
        } else {
            SessionModule.instance().sendLogNews(newsId, "点击视频", "video");
        }

        super.onCreate(savedInstanceState);
        // Leaves room for the bottom comment bar minus 5 dp. Example: at density 3 with
        // bottomHeight 150 px, dpToPx(5) is 15, so the bottom padding is 135 px. constraintLayout
        // is used only after super.onCreate.
        constraintLayout.setPadding(0, 0, 0, bottomHeight - dpToPx(5));
    }

    /**
     * applyDimension returns a float that the cast truncates: 5 dp at density 1.5 is 7.5, which
     * gives 7.
     */
    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    protected int getLayoutId() {
        return com.nordevan.lgd.biz.R.layout.activity_video_detail_ex;
    }

    /**
     * After the parent fills the view, the hit count from the same bean is shown behind a fixed
     * label.
     */
    @Override
    public void showVideoDetail(VideoDetail.DataBean newsDetail) {
        super.showVideoDetail(newsDetail);
        tvVideoHot.setText("热度：" + newsDetail.getHits());
    }

    /**
     * Cancels any animation still running on the comment box.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        layoutCommentbox.animate().cancel();
    }

    /**
     * Each call installs a new DragCallback on the app bar's behaviour, replacing the previous
     * one. The cast assumes the app bar's layout params carry an AppBarLayout.Behavior.
     */
    @Override
    public void setCommentVisible(boolean visible) {
        super.setCommentVisible(visible);
        // the app bar may only be dragged while the comments are hidden
        if (visible) {
            AppBarLayout.Behavior mBehavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) appBar.getLayoutParams()).getBehavior();
            mBehavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                @Override
                public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                    return false;
                }
            });
        } else {
            AppBarLayout.Behavior mBehavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) appBar.getLayoutParams()).getBehavior();
            mBehavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                @Override
                public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                    return true;
                }
            });
        }
    }
}

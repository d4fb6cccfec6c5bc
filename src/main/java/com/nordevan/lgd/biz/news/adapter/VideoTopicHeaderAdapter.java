/*
 * Shows a single header row for a video topic: a rounded cover from the first thumbnail, a
 * background image, the time and the title, and a tap opens the news item through NewsRouter with
 * the stored source path. Data arrives through bindNews, which triggers a rebind. Push settings
 * arrive through setPushState. Both paths end in updatePushSwitch, which works on the holder kept
 * by the base class, so push state set before the row is bound is applied on the next bindItem.
 * The optional switch is shown only when pushMode is 1, and its checked state comes from
 * switchState.
 */
package com.nordevan.lgd.biz.news.adapter;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.ButterKnife;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.adapter.SingleViewAdapter;
import com.nordevan.lgd.biz.news.bean.NewsItem;
import com.nordevan.lgd.biz.news.route.NewsRouter;
import com.nordevan.lgd.image.ImageLoader3;

/**
 * 视频专题头部
 */
public class VideoTopicHeaderAdapter extends SingleViewAdapter {

    private NewsItem newsItem;

    /**
     * Passed unchanged to NewsRouter on tap; it stays null when the one-argument constructor is
     * used.
     */
    private String source;//统计路径

    /**
     * Corner radius in pixels, filled from the dimension resource by ButterKnife.bind at the start
     * of bindItem.
     */
    @BindDimen(R.dimen.news_big_image_radius)
    int radius;
    /**
     * 1 means the switch is checked, any other value unchecked; pushMode 1 shows the push layout
     * and any other value hides it.
     */
    private int switchState;
    private int pushMode;

    private CompoundButton.OnCheckedChangeListener checkedListener;

    public VideoTopicHeaderAdapter(CompoundButton.OnCheckedChangeListener checkedListener) {
        super("topicHeader");
        this.checkedListener = checkedListener;
    }
    public VideoTopicHeaderAdapter(CompoundButton.OnCheckedChangeListener checkedListener,String source) {
        super("topicHeader");
        this.checkedListener = checkedListener;
        this.source=source;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_video_topic_header;
    }

    /**
     * Sets the background image on the given item itself, so the caller's object is changed; a
     * null item throws NullPointerException here.
     */
    public void bindNews(NewsItem newsItem,String bgImage) {
        this.newsItem = newsItem;
        this.newsItem.setMobile_bg_img(bgImage);
        notifyDataSetChanged();
    }

    @Override
    public void bindItem(SingleViewHolder holder, int position) {
        // Binding comes before the null check, so radius is set even when no item is present yet.
        ButterKnife.bind(this, holder.itemView);
        ImageView ivCover = (ImageView) holder.findView(R.id.iv_cover);
        if (newsItem == null) {
            return;
        }
        // With no thumbnails the cover view is not loaded here at all.
        if (newsItem.getMobile_thumbs() != null && newsItem.getMobile_thumbs().size() > 0) {
            ImageLoader3.loadRounded(newsItem.getMobile_thumbs().get(0), ivCover, R.drawable.placeholder_video, radius);
        }

        ImageView ivTopicBg = (ImageView) holder.findView(R.id.iv_topic_bg);
        ImageLoader3.load(newsItem.getMobile_bg_img(), ivTopicBg);

        TextView tvTime = (TextView) holder.findView(R.id.tv_time);
        tvTime.setText(newsItem.getShowTime());

        TextView tvTitle = (TextView) holder.findView(R.id.tv_title);
        tvTitle.setText(newsItem.getTitle());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewsRouter.openNewsItemWithPath("视频推荐",newsItem,source);
            }
        });

        // Reapplied on every bind so the switch matches any state set earlier through setPushState
        // while no holder was bound.
        updatePushSwitch();
    }

    public void updatePushSwitch() {
        if (currentHolder == null) {
            return;
        }
        LinearLayout ll = (LinearLayout) currentHolder.findView(R.id.layout_push);
        if (pushMode == 1) {
            //显示按钮
            ll.setVisibility(View.VISIBLE);
            SwitchCompat switchCompat = (SwitchCompat) currentHolder.findView(R.id.switch_notify);
            // The listener is detached first, so setting the state here does not call
            // checkedListener.
            switchCompat.setOnCheckedChangeListener(null);
            switchCompat.setChecked(switchState == 1);
            switchCompat.setOnCheckedChangeListener(checkedListener);
        } else {
            ll.setVisibility(View.GONE);
        }
    }

    public int getPushMode() {
        return pushMode;
    }

    public void setPushState(int pushMode, int state) {
        this.switchState = state;
        this.pushMode = pushMode;
        updatePushSwitch();
    }
}

/*
 * Shows the videos of one channel in a multi-item quick adapter in which every row uses the same
 * layout, chosen by the channel type passed to the constructor. The constructor registers two item
 * types with their layouts, and getDefItemViewType picks 6 for channelType 1 and 3 otherwise.
 * convert casts each holder and item and hands them to VideoChannelViewHolder.bind through
 * bindItem.
 */
package com.nordevan.lgd.biz.news.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.base.Jin10LoadMultiItemQuickAdapter;
import com.nordevan.lgd.biz.news.bean.NewsItem;
import com.nordevan.lgd.common.util.DateUtils;
import com.nordevan.lgd.image.ImageLoader3;
import com.nordevan.lgd.skinsupport.util.SkinUtils;

import java.util.ArrayList;

/**
 * 功能：视频频道 适配器
 */
public class VideoChannelAdapter extends Jin10LoadMultiItemQuickAdapter {

    // 视频频道类型
    private int channelType = 0;

    /**
     * 构造方法 - 视频频道
     * @param channelType 视频频道类型（1：竖视频，其他：横视频）
     */
    public VideoChannelAdapter(int channelType) {
        // Starts with an empty ArrayList, so no rows show until items are supplied.
        super(new ArrayList<>());
        this.channelType = channelType;

        // Type 3 maps to the horizontal row layout and type 6 to the portrait one; these numbers
        // must match what getDefItemViewType returns.
        addItemType(3, R.layout.view_video_channel_item);
        addItemType(6, R.layout.view_video_channel_port_item);
    }

    // 视频频道 条目布局
    public class VideoChannelViewHolder extends BaseViewHolder {

        private NewsItem item;

        @BindView(R.id.iv_cover)
        ImageView ivCover;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_click)
        TextView tvClick;

        @BindDimen(R.dimen.news_small_image_radius)
        int radius;

        /**
         * 构造方法 - 视频频道 条目布局
         * @param itemView      布局
         */
        public VideoChannelViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * 设置条目布局
         *
         * @param item 时间 封面 标题 点击数
         */
        public void bind(NewsItem item) {
            this.item = item;

            // 标题
            tvTitle.setText(item.getTitle());

            // 时间
            tvTime.setText(DateUtils.toDateString(DateUtils.formatInGmt8(item.getDisplay_datetime())));

            // 根据频道类型加载封面
            if (item.getMobile_thumbs().size() > 0) {
                // A cover is loaded only when at least one mobile thumb exists. Otherwise ivCover
                // shows the channel placeholder.
                if (channelType == 1) {
                    // Only the first mobile thumb is used, rounded by radius. Channel type 1 shows
                    // the big portrait placeholder while loading, and others show the horizontal
                    // placeholder, the same ones used when no thumb exists.
                    ImageLoader3.loadRounded(item.getMobile_thumbs().get(0), ivCover, SkinUtils.getResId(R.drawable.placehoder_port_video_big), radius);
                } else {
                    ImageLoader3.loadRounded(item.getMobile_thumbs().get(0), ivCover, SkinUtils.getResId(R.drawable.placeholder_video), radius);
                }
            } else if (channelType == 1) {
                ivCover.setImageResource(SkinUtils.getResId(R.drawable.placehoder_port_video_big));
            } else {
                ivCover.setImageResource(SkinUtils.getResId(R.drawable.placeholder_video));
            }

            // 点击数
            tvClick.setText(String.valueOf(item.getHits()));
        }
    }

    // 绑定条目数据
    @Override
    protected void convert(BaseViewHolder holder, Object o) {
        // The casts require each holder to be a VideoChannelViewHolder and each item a NewsItem;
        // anything else throws ClassCastException here.
        bindItem((VideoChannelViewHolder)holder, (NewsItem)o);
    }

    /**
     * @param holder 条目布局
     * @param item 详情
     */
    protected void bindItem(VideoChannelViewHolder holder, NewsItem item) {
        // Subclasses can override bindItem to change how a row is filled without repeating the
        // casts in convert.
        holder.bind(item);
    }

    // 获取 条目类型
    @Override
    protected int getDefItemViewType(int position) {
        // 判断 视频频道类型
        if (channelType == 1) {
            // The type depends only on channelType and never on position, so all rows of one
            // adapter share a layout.
            return 6;  // 竖视频

        }
        return 3;  // 横视频
    }
}

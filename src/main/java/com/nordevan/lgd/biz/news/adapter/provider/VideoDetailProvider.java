/*
 * Binds one video row, using layout item_video_detail and view type 0, from a VideoDetailListBean
 * inside a multi-type list adapter. convert casts the item and hands it to bindDetail. bindDetail
 * sets the elite badge, source, play icon, title, relative time and cover, then makes the whole
 * row open the item through NewsRouter with the channel given at construction.
 */
package com.nordevan.lgd.biz.news.adapter.provider;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.news.bean.VideoDetailListBean;
import com.nordevan.lgd.biz.news.route.NewsRouter;
import com.nordevan.lgd.common.util.DateUtils;
import com.nordevan.lgd.image.ImageLoader3;
import com.nordevan.lgd.skinsupport.util.SkinUtils;

public class VideoDetailProvider extends BaseItemProvider {


    private String channel;

    @Override
    public void convert(@NonNull BaseViewHolder helper, Object data, int position) {
        // Any item routed here that is not a VideoDetailListBean throws ClassCastException.
        VideoDetailListBean newsItem = (VideoDetailListBean) data;
        bindDetail(helper, newsItem, position);
    }

    public VideoDetailProvider(String channel) {
        this.channel = channel;
    }

    @Override
    public int layout() {
        return R.layout.item_video_detail;
    }

    public void bindDetail(@NonNull BaseViewHolder helper, final VideoDetailListBean newsItem, int position) {
        ImageView imgElite = helper.getView(R.id.img_elite);
        if (newsItem.getElite_vip() == 1) {
            //vip 视频
            imgElite.setVisibility(View.VISIBLE);
        } else {
            // Hiding on every non-1 value also resets a recycled row that showed the badge.
            imgElite.setVisibility(View.GONE);
        }
        // A null source becomes an empty string so a recycled row does not keep the previous
        // item's source.
        if (newsItem.getSource() != null) {
            helper.setText(R.id.tv_source, newsItem.getSource());
        } else {
            helper.setText(R.id.tv_source, "");
        }

        // Found with findViewById and null-checked, so layouts without iv_play skip the icon. vip
        // 1 selects the VIP play icon, and any other value selects the standard one.
        ImageView ivPlay = helper.itemView.findViewById(R.id.iv_play);
        if (ivPlay != null && newsItem.getVip() == 1) {
            //VIP
            ivPlay.setImageResource(SkinUtils.getResId(R.drawable.news_vip_video_play_small));
        } else if (ivPlay != null) {
            ivPlay.setImageResource(SkinUtils.getResId(R.drawable.news_video_play_small));
        }
        helper.setText(R.id.tv_title, newsItem.getTitle());
        helper.setText(R.id.tv_time, DateUtils.relativeTimeGmt8(newsItem.getDisplay_datetime()));
        //设置封面图
        ImageView mIvThumb = helper.getView(R.id.iv_cover);
        if (newsItem.getMobile_thumbs() != null && newsItem.getMobile_thumbs().size() > 0) {
            mIvThumb.setVisibility(View.VISIBLE);
            // play_type 1 with at least two thumbnails loads index 1; every other case loads index
            // 0. No thumbnails hides the cover.
            if (newsItem.getPlay_type() == 1 && newsItem.getMobile_thumbs().size() > 1) {
                ImageLoader3.loadWithPlaceholder(newsItem.getMobile_thumbs().get(1), mIvThumb, R.drawable.placeholder_news);
            } else {
                ImageLoader3.loadWithPlaceholder(newsItem.getMobile_thumbs().get(0), mIvThumb, R.drawable.placeholder_news);
            }
        } else {
            mIvThumb.setVisibility(View.GONE);
        }
        // The listener captures this bind's newsItem, so each bind replaces it. The path argument
        // is always empty.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NewsRouter.openNewsItemWithPath("", newsItem, channel);
            }
        });
    }

    @Override
    public int viewType() {
        return 0;
    }
}

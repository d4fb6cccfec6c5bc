/*
 * Builds a NewsAdapter variant that inflates "elite" layouts for its item view types and adds an
 * upgrade prompt to eligible items. onItemBound runs the parent binding first, then shows or hides
 * the ly_open_elite view. A tap on that view reports a click statistic and opens the web screen
 * with the pay URL. createDataViewHolder maps numeric view types to a layout and a holder class,
 * and any unlisted type gets a blank row.
 */
package com.nordevan.lgd.biz.news.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.nordevan.lgd.bean.GlobalUrl;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.adapter.BlankViewHolder;
import com.nordevan.lgd.biz.news.bean.NewsItem;
import com.nordevan.lgd.biz.util.StatisticsReporter;
import com.nordevan.lgd.common.viewholder.AbsViewHolder;
import com.nordevan.lgd.support.util.VipManager;

public class EliteNewsAdapter extends NewsAdapter {

    public EliteNewsAdapter(String channelId, int timeType) {
        super(channelId, timeType);
    }

    public EliteNewsAdapter(String channelId, int timeType, String tabName, String srTag) {
        super(channelId, timeType, tabName, srTag);
    }

    @Override
    protected void onItemBound(View view, final NewsItem item) {
        super.onItemBound(view, item);
        // Not every elite layout contains this view, so a null result skips both the visibility
        // logic and the listener.
        View eliteView = view.findViewById(R.id.ly_open_elite);
        if (eliteView != null) {
            // Shown only for a non-VIP user on an item with vip 1 and elite_vip other than 1. For
            // example, vip 1 with elite_vip 0 shows the prompt, and vip 1 with elite_vip 1 hides
            // it.
            if (VipManager.isNotVip() && item.getVip() == 1 && item.getElite_vip() != 1) {
                eliteView.setVisibility(View.VISIBLE);
            } else {
                eliteView.setVisibility(View.GONE);
            }
            // The listener is reassigned on every bind, even when the view is hidden, so a
            // recycled row always refers to the item currently bound.
            eliteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The reported position is the item's list index plus one, so the first item
                    // reports 1. sourceTag, footerText, headerText and channelId come from the
                    // parent adapter.
                    StatisticsReporter.reportNewsItemClickWithAuthor(EliteNewsAdapter.this.sourceTag, getItems().indexOf(item) + 1,  footerText, headerText, channelId, item,"");
                    // Opens the web activity route with the pay URL as its "url" extra.
                    ARouter.getInstance().build("/app/WebActivity").withString("url", GlobalUrl.getPayUrl()).navigation();
                }
            });
        }
    }
    @Override
    protected AbsViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        // Each listed type pairs an elite layout with its holder. Some holders also get tabName,
        // and the audio holders get this adapter plus noMoreData.
        if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_news_normal_multi_img_item_elite, parent, false);
            return new MultiImgViewHolder(view);
        } else if (viewType == 6) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_search_video_port_elite, parent, false);
            return new VideoPortViewHolder(view);
        } else if (viewType == 12) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vip_video_small_img_elite, parent, false);
            return new VideoSmallViewHolder(view);
        } else if (viewType == 3) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_news_big_image_item_elite, parent, false);
            return new BigImgViewHolder(view).setTabName(tabName);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_news_normal_single_img_item_elite, parent, false);
            return new SingleImgViewHolder(view).setTabName(tabName);
        } else if (viewType == 5) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_news_no_img_item_elite, parent, false);
            return new NoImgViewHolder(view).bindTabName(tabName);
        } else if (viewType == 4) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_news_audio_elite, parent, false);
            return new AudioViewHolder(view, this).setShowDateNew(noMoreData).setTabName(tabName);
        } else if (viewType == 8) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_news_audio_head_elite, parent, false);
            return new AudioHeadViewHolder(view, this).setPlaying(noMoreData);
        } else if (viewType == 13) {
            // The ad row uses the shared view_news_ad layout rather than an elite variant.
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_news_ad, parent, false);
            return new NewsAdViewHolder(view, this);
        } else {
            final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_blank, parent, false);
            return new BlankViewHolder(itemView);
        }
    }
}

/*
 * Shows a video detail list in which each VideoDetailListBean's item type chooses a provider,
 * either the title provider or the detail provider. videoId must be set before finishInitialize,
 * because that call runs registerItemProvider, which passes videoId to VideoDetailProvider.
 */
package com.nordevan.lgd.biz.news.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.MultipleItemRvAdapter;
import com.nordevan.lgd.biz.news.adapter.provider.VideoDetailProvider;
import com.nordevan.lgd.biz.news.adapter.provider.VideoTitleProvider;
import com.nordevan.lgd.biz.news.bean.VideoDetailListBean;

import java.util.List;

public class VideoDetailAdapter extends MultipleItemRvAdapter {


    public VideoDetailAdapter(@Nullable List<VideoDetailListBean> data, String videoId) {
        super(data);
        this.videoId = videoId;
        // Must stay after the videoId assignment, or the detail provider receives null.
        finishInitialize();
    }

    @Override
    protected int getViewType(Object object) {
        VideoDetailListBean model = (VideoDetailListBean) object;
        return getItemType(model);
    }

    protected int getItemType(VideoDetailListBean model) {
        return model.getItemType();
    }


    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new VideoTitleProvider());
        mProviderDelegate.registerProvider(new VideoDetailProvider(videoId));

    }

    private String videoId;
}

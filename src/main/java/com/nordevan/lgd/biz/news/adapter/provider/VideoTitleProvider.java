/*
 * Supplies the layout_video_title row as view type 1 for a multi-type list. Binding does nothing,
 * so the row shows only what its layout defines.
 */
package com.nordevan.lgd.biz.news.adapter.provider;

import android.support.annotation.NonNull;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.news.bean.VideoDetailListBean;

public class VideoTitleProvider extends BaseItemProvider {
    @Override
    public void convert(@NonNull BaseViewHolder helper, Object data, int position) {
        // The cast still runs, so a non-VideoDetailListBean item throws ClassCastException even
        // though nothing is bound.
        VideoDetailListBean newsItem = (VideoDetailListBean) data;
        bindVideo(helper, newsItem, position);
    }

    @Override
    public int layout() {
        return R.layout.layout_video_title;
    }

    public void bindVideo(@NonNull BaseViewHolder helper, VideoDetailListBean newsItem, int position) {

    }

    @Override
    public int viewType() {
        return 1;
    }
}

/*
 * Binds news items into video grid cells in one of two layouts, registered under item types 3 and
 * 6. Each position reports the same type, chosen by the channel type passed to setChannelType.
 * convert hands each item to bindItem, which fills the title, short date and hit count. It loads
 * either the vertical or the horizontal thumbnail into the cover, or clears any pending load and
 * shows the matching placeholder when the item has no thumbs.
 */
package com.nordevan.lgd.biz.news.video.adapter;

import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.bumptech.glide.load.Transformation;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.news.bean.NewsItem;
import com.nordevan.lgd.biz.util.DateFormatUtils;
import com.nordevan.lgd.image.ImageLoader2;
import com.nordevan.lgd.skinsupport.util.SkinUtils;

import java.util.List;

/**
 * 视频专栏
 *
 */
public class VideoChannelAdapter extends BaseMultiItemQuickAdapter {
    private String defaultTitle = "";
    private String defaultSubtitle = "";
    @Override
    protected void convert(@NonNull BaseViewHolder helper, Object item) {
        // The cast expects every entry in the data list to be a NewsItem; any other object throws
        // ClassCastException here.
        bindItem(helper, (NewsItem) item);
    }

    @Deprecated
    public VideoChannelAdapter(List data) {
        super(data);
        // These keys must match the values getDefItemViewType returns, because the base adapter
        // looks up the layout by that number.
        addItemType(3, R.layout.view_video_channel_item);
        addItemType(6, R.layout.view_video_channel_port_item);
    }

    /**
     * A value of 1 selects the port layout and the vertical thumbnail; any other value, including
     * the default 0, selects the other layout and the horizontal thumbnail.
     */
    private int channelType = 0;

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    @Override
    protected int getDefItemViewType(int position) {
        // The type depends on the adapter, not on the item, so every row in the list uses the same
        // layout.
        if (channelType == 1) {
            return 6;
        }
        return 3;
    }

    protected void bindItem(@NonNull BaseViewHolder helper, NewsItem data) {
        // Concatenating with an empty string turns a null title into the text "null" instead of
        // passing null.
        helper.setText(R.id.tv_title, "" + data.getTitle());
        helper.setText(R.id.tv_time, DateFormatUtils.toShortDate(data.getDisplay_datetime()));
        //判断是否能取到图片
        if (data.getMobile_thumbs().size() > 0) {
            // The list size only decides whether an image is loaded; the URL actually used comes
            // from getVerticalThumb or getHorizontalThumb.
            if (channelType == 1) {
                ImageLoader2.with(mContext)
                        .asBitmap()
                        .load(data.getVerticalThumb())
                        .placeholder(SkinUtils.getResId(R.drawable.placeholder_port_video_small))
                        .transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop())
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE)
                        .into((ImageView) helper.getView(R.id.iv_cover));
            } else {
                ImageLoader2.with(mContext)
                        .asBitmap()
                        .load(data.getHorizontalThumb())
                        .placeholder(SkinUtils.getResId(R.drawable.placeholder_video))
                        .transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop())
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE)
                        .into((ImageView) helper.getView(R.id.iv_cover));
            }
        } else {
            ImageView cover = (ImageView) helper.getView(R.id.iv_cover);
            // Cancelling the Glide request first stops an image still loading for a recycled row
            // from later replacing the placeholder set below.
            com.bumptech.glide.Glide.with(mContext).clear(cover);
            cover.setImageResource(SkinUtils.getResId(channelType == 1
                    ? R.drawable.placeholder_port_video_small : R.drawable.placeholder_video));
        }
        // The count is turned into text first, so setText treats it as a string and not as a
        // resource id.
        helper.setText(R.id.tv_click, String.valueOf(data.getHits()));//点击量
    }
}

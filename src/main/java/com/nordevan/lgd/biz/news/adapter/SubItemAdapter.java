/*
 * Binds rows for either TopicCategory or VideoTopicCategory items into the same title and image
 * views, choosing fields by runtime type. Both branches load the thumbnail through ImageLoader2
 * with resource disk caching and a skin-resolved placeholder.
 */
package com.nordevan.lgd.biz.news.adapter;

import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.device.subscribe.bean.VideoTopicCategory;
import com.nordevan.lgd.biz.news.bean.TopicCategory;
import com.nordevan.lgd.image.ImageLoader2;
import com.nordevan.lgd.skinsupport.util.SkinUtils;

public class SubItemAdapter<T>  extends BaseQuickAdapter<T, BaseViewHolder>{

    @Override
    protected void convert(@NonNull BaseViewHolder helper, T item) {
        // Items of any other type leave the row untouched, so a recycled row keeps the previous
        // item's title and image.
        if(item instanceof TopicCategory){
            TopicCategory category = (TopicCategory) item;
            // Appending an empty string turns a null title into the text "null" instead of passing
            // null.
            helper.setText(R.id.tv_title, category.getTitle()+"");
            ImageLoader2.with(mContext)
                    .load(category.getMobile_thumb())
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .placeholder(SkinUtils.getResId(R.drawable.placeholder_remark_topic_icon))
                    .into(((ImageView) helper.getView(R.id.img)));
        }else if(item instanceof VideoTopicCategory){
            VideoTopicCategory category = (VideoTopicCategory) item;
            helper.setText(R.id.tv_title, category.getName()+"");
            ImageLoader2.with(mContext)
                    .load(category.getIcon_img())
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .placeholder(SkinUtils.getResId(R.drawable.placeholder_remark_topic_icon))
                    .into(((ImageView) helper.getView(R.id.img)));
        }
    }

    protected SubItemAdapter() {
        // The layout id passed up is 0, and the constructor is protected, so only subclasses or
        // same-package code can create an instance.
        super(0);
    }
}

/*
 * Loads each string of the list as an image URL into the iv_pic view of a single-layout row,
 * showing the skin's news placeholder until Glide finishes. ViewpointAdapter uses it as the grid
 * inside multi-picture rows and attaches the click handling from outside.
 */
package com.nordevan.lgd.biz.vip.fxpanel.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.image.GlideRequestOptions;
import com.nordevan.lgd.skinsupport.util.SkinUtils;

import java.util.List;

public class PicAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public PicAdapter(@Nullable List<String> data) {
        super(R.layout.fxpanel_item_list_pic, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        bindPic(helper, item);
    }

    protected void bindPic(BaseViewHolder helper, String item) {
        Glide.with(mContext)
                .load(item)
                .apply(new GlideRequestOptions().placeholder(SkinUtils.getDrawable(R.drawable.placeholder_news)))
                .into((ImageView) helper.getView(R.id.iv_pic));
    }

}

/*
 * Fills each analyst row with the avatar, showing a default trader icon as placeholder, plus the
 * analyst's name and title; convert just forwards to bindAnalyst, which subclasses can override.
 */
package com.nordevan.lgd.biz.news.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.news.bean.AnalystBean;
import com.nordevan.lgd.image.ImageLoader3;

import java.util.List;

public class StrategyTechItemAdapter extends BaseQuickAdapter<AnalystBean, BaseViewHolder> {


    public StrategyTechItemAdapter(int layoutResId, @Nullable List<AnalystBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, AnalystBean item) {
        bindAnalyst(holder,item);
    }

    protected void bindAnalyst(BaseViewHolder holder, AnalystBean item) {
        // Views are looked up by id on the row, so the layout passed to the constructor must
        // contain img_head1, tv_username1 and tv_type1.
        ImageLoader3.loadWithPlaceholder(item.getAvatar(), (ImageView) holder.getView(R.id.img_head1), R.drawable.fxpanel_ic_trader_defalut_icon);
        holder.setText(R.id.tv_username1, item.getName());
        holder.setText(R.id.tv_type1, item.getTitle());
    }
}

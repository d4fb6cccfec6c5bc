/*
 * Compact medal wall: rows use quan_view_medal_wall_item_mini and show only the medal image, with
 * no name. A tap opens the same detail screen as MedalWallAdapter with the same arguments: the
 * medal's code plus the wall tag and type captured in the constructor.
 */
package com.nordevan.lgd.quan.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevan.lgd.image.ImageBuilder;
import com.nordevan.lgd.quan.R;
import com.nordevan.lgd.quan.bean.MedalWallItem;
import com.nordevan.lgd.quan.common.MedalDetailActivity;

public class MedalWallMiniAdapter extends BaseQuickAdapter<MedalWallItem, BaseViewHolder>
        implements BaseQuickAdapter.OnItemClickListener {
    private String wallTag;
    private int wallType;

    public MedalWallMiniAdapter(String wallTag, int wallType) {
        // The adapter is its own item-click listener, set here so taps work without any setup by
        // the caller.
        super(R.layout.quan_view_medal_wall_item_mini);
        this.wallTag = wallTag;
        this.wallType = wallType;
        setOnItemClickListener(this);
    }

    @Override
    protected void convert(BaseViewHolder holder, MedalWallItem item) {
        bindMedalWallMini(holder, item);
    }

    protected void bindMedalWallMini(BaseViewHolder holder, MedalWallItem item) {
        ImageView imageView = holder.getView(R.id.iv_medal);
        ImageBuilder.with(imageView).load(item.getImg()).into(imageView);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        MedalWallItem item = (MedalWallItem) adapter.getItem(position);
        MedalDetailActivity.start(mContext, item.getCode(), wallTag, wallType);
    }
}

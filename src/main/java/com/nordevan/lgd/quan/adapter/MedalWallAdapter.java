/*
 * Shows a grid of medals with their name and image, and opens the medal detail screen on tap. The
 * wall tag and type given to the constructor are stored only to be passed on with the tapped
 * medal's code. As a result, every item in one adapter opens details for the same wall.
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

public class MedalWallAdapter extends BaseQuickAdapter<MedalWallItem, BaseViewHolder>
        implements BaseQuickAdapter.OnItemClickListener {
    private String wallTag;
    private int wallType;

    public MedalWallAdapter(String wallTag, int wallType) {
        super(R.layout.quan_view_medal_wall_item);
        this.wallTag = wallTag;
        this.wallType = wallType;
        setOnItemClickListener(this);
    }

    @Override
    protected void convert(BaseViewHolder holder, MedalWallItem item) {
        bindMedalWall(holder, item);
    }

    protected void bindMedalWall(BaseViewHolder holder, MedalWallItem item) {
        holder.setText(R.id.tv_medal_name, item.getName());
        ImageView imageView = holder.getView(R.id.iv_medal);
        ImageBuilder.with(imageView).load(item.getImg()).into(imageView);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        MedalWallItem item = (MedalWallItem) adapter.getItem(position);
        // The arguments go in this order: the medal's code, then the wall tag and the wall type
        // captured at construction.
        MedalDetailActivity.start(mContext, item.getCode(), wallTag, wallType);
    }
}

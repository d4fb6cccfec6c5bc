/*
 * Shows channels as rows with a logo and a name, and opens the channel screen when a row is
 * tapped. The adapter registers itself as its own item-click listener in the constructor, so the
 * caller wires nothing. Binding goes through bindChannelItem.
 */
package com.nordevan.lgd.quan.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevan.lgd.image.ImageHelper;
import com.nordevan.lgd.quan.R;
import com.nordevan.lgd.quan.bean.ChannelInfo;
import com.nordevan.lgd.quan.commend.ChannelActivity;

public class ChannelItemAdapter extends BaseQuickAdapter<ChannelInfo.DataBean, BaseViewHolder>
        implements BaseQuickAdapter.OnItemClickListener {

    public ChannelItemAdapter() {
        super(R.layout.quan_view_channel_item);
        setOnItemClickListener(this);
    }

    @Override
    protected void convert(BaseViewHolder holder, ChannelInfo.DataBean item) {
        bindChannelItem(holder, item);
    }

    protected void bindChannelItem(BaseViewHolder holder, ChannelInfo.DataBean item) {
        ImageHelper.load(item.getLogo(), (ImageView) holder.getView(R.id.iv_channel), R.drawable.quan_people);
        holder.setText(R.id.tv_channel_name, item.getName());
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The tapped item is read back from the adapter by position, and only its id is handed to
        // ChannelActivity.start along with the adapter's context.
        ChannelInfo.DataBean item = (ChannelInfo.DataBean) adapter.getItem(position);
        ChannelActivity.start(mContext, item.getId());
    }
}

/*
 * Single-view adapter whose layout depends on VIP status: lite VIP members and non-members get the
 * lite info layout, and full VIP members get the full one. Binding does nothing, so the layout is
 * shown exactly as inflated.
 */
package com.nordevan.lgd.biz.news;

import android.support.v7.widget.RecyclerView;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.adapter.SingleViewAdapter;
import com.nordevan.lgd.support.util.VipManager;

public class VIPInfoBlockAdapter extends SingleViewAdapter {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((SingleViewHolder) holder, position);
    }

    @Override
    protected int getLayoutResId() {
        if (VipManager.isVipLite()) {
            return R.layout.view_news_vip_lite_info;
        }
        if (VipManager.isVip()) {
            return R.layout.view_news_vip_info;
        }
        return R.layout.view_news_vip_lite_info;
    }

    @Override
    public void bindItem(SingleViewHolder holder, int position) {

    }

}

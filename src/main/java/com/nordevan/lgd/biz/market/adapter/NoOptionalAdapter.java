/*
 * Shows the single view_no_optional layout. On each bind it registers the av_add_optional button
 * as a child click target through the inherited SingleViewHolder.
 */
package com.nordevan.lgd.biz.market.adapter;

import android.support.v7.widget.RecyclerView;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.adapter.SingleViewAdapter;

public class NoOptionalAdapter extends SingleViewAdapter {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((SingleViewHolder) holder, position);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_no_optional;
    }

    @Override
    public void bindItem(SingleViewHolder holder, int position) {
        holder.setChildClickListener(R.id.av_add_optional);
    }
}

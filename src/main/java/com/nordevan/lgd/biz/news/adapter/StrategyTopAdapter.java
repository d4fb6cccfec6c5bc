/*
 * Supplies a single row inflated from item_strategy_top; bindItem only runs ButterKnife over the
 * row, and this class declares no bound fields.
 */
package com.nordevan.lgd.biz.news.adapter;

import android.support.v7.widget.RecyclerView;

import butterknife.ButterKnife;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.adapter.SingleViewAdapter;

public class StrategyTopAdapter extends SingleViewAdapter {

    @Override
    protected int getLayoutResId() {
        return R.layout.item_strategy_top;
    }

    @Override
    public void bindItem(SingleViewHolder holder, int position) {
        ButterKnife.bind(this,holder.itemView);

    }

}

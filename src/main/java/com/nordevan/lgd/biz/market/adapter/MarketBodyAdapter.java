/*
 * vlayout delegate adapter that stacks rows linearly, inflating view_item for each row and binding
 * nothing to it, so every row shows the layout as inflated.
 */
package com.nordevan.lgd.biz.market.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.nordevan.lgd.biz.R;

public class MarketBodyAdapter extends DelegateAdapter.Adapter {
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item, parent, false);

        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is needed to wrap
        // the view.
        return new RecyclerView.ViewHolder(v) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        // Always reports 100 rows, whatever data exists.
        return 100;
    }
}

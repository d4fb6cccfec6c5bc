/*
 * Declares a linear section for a delegate-based layout that reports zero items, so the layout
 * requests no rows from it. The RecyclerView callbacks follow the same forwarding pattern as the
 * other search adapters, passing through to createItemHolder and bindItem.
 */
package com.nordevan.lgd.biz.search.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.nordevan.lgd.common.viewholder.AbsViewHolder;

public class SearchCommendAdapter extends DelegateAdapter.Adapter{

    @NonNull
    public AbsViewHolder createItemHolder(@NonNull ViewGroup parent, int viewType) {
        return null;
    }

    public void bindItem(@NonNull AbsViewHolder holder, int position) {

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast assumes every holder reaching this adapter is an AbsViewHolder.
        bindItem((AbsViewHolder) holder,position);
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemHolder(parent,viewType);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }
}

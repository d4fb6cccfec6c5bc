/*
 * Shows a search-section header whose title is fixed at construction; binding casts each holder to
 * SingleViewHolder and writes that title into the header view of the layout this adapter names.
 */
package com.nordevan.lgd.biz.search.adapter;

import android.support.v7.widget.RecyclerView;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.adapter.SingleViewAdapter;

public class HeaderAdapter extends SingleViewAdapter {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((SingleViewHolder) holder,position);
    }

    private String headerTitle;

    public HeaderAdapter(String headerTitle) {
        this.headerTitle = headerTitle;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_search_header;
    }

    @Override
    public void bindItem(SingleViewHolder holder, int position) {
        holder.setTextById(R.id.tv_header_title, headerTitle);
    }
}

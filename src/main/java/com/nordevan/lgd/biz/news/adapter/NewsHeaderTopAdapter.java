/*
 * Supplies one list row, built from layout_audio_top, whose header text is the title passed to the
 * constructor.
 */
package com.nordevan.lgd.biz.news.adapter;

import android.support.v7.widget.RecyclerView;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.adapter.SingleViewAdapter;

public class NewsHeaderTopAdapter extends SingleViewAdapter {

    private String title2;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast assumes the holder was created by SingleViewAdapter as a SingleViewHolder.
        bindItem((SingleViewHolder)holder, position);
    }

    public NewsHeaderTopAdapter(String title) {
        this.title2 = title;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_audio_top;
    }

    @Override
    public void bindItem(SingleViewHolder holder, int position) {
        holder.setTextById(R.id.tv_header_title, title2);
    }

}

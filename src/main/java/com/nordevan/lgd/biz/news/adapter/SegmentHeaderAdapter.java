/*
 * Shows a section header with a fixed tag icon, a title and an optional more button whose clicks
 * go to the listener given at construction. Every view is looked up on each bind and skipped when
 * the layout lacks it.
 */
package com.nordevan.lgd.biz.news.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.adapter.SingleViewAdapter;

public class SegmentHeaderAdapter extends SingleViewAdapter{

    private View.OnClickListener moreClickListener;
    private int headerType;
    private String title3="";

    public SegmentHeaderAdapter(View.OnClickListener moreClickListener,int headerType, String parentName, String categoryName, String levelName) {
        this.moreClickListener = moreClickListener;
        this.headerType = headerType;
        // Only parentName becomes the title; the other name arguments are not kept.
        this.title3=parentName;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_segment_header;
    }

    @Override
    public void bindItem(SingleViewHolder holder, int position) {
        ImageView ivTag = (ImageView) holder.findView(R.id.iv_tag);
        if (ivTag != null) {
            ivTag.setImageResource(R.drawable.rect_vip);
        }

        TextView tvTitle = (TextView) holder.findView(R.id.tv_header_title);
        if (tvTitle != null) {
            tvTitle.setText(title3);
        }
        ImageView ivMore = (ImageView) holder.findView(R.id.iv_more);
        // With no listener, the more button gets no click handler at all.
        if (ivMore != null && moreClickListener != null) {
            ivMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Forwards the clicked view itself, so the listener receives the more button
                    // as its argument.
                    moreClickListener.onClick(v);
                }
            });
        }
    }
}

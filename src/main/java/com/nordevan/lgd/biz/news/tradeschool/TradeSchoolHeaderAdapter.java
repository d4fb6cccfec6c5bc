/*
 * Renders a single section-header row with a fixed tag icon and the title given at construction;
 * TradeSchoolFragment uses two of these to label its hot and latest sections.
 */
package com.nordevan.lgd.biz.news.tradeschool;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.adapter.SingleViewAdapter;

public class TradeSchoolHeaderAdapter extends SingleViewAdapter {
    private View.OnClickListener clickListener;
    private int spanSize;

    /**
     * Set once in the constructor and shown on each bind.
     */
    private String title = "";

    public TradeSchoolHeaderAdapter(String title) {
        clickListener = clickListener;
        spanSize = spanSize;
        this.title = title;
    }
    @Override
    protected int getLayoutResId() {
        return R.layout.view_trade_school_header;
    }

    @Override
    public void bindItem(SingleViewHolder holder, int i) {
        // Each bind looks the views up again and resets the same icon, so a reused holder shows
        // this header's title.
        ImageView iv = (ImageView) holder.findView(R.id.iv_tag);
        iv.setImageResource(R.drawable.rect_vip);
        TextView tv = (TextView) holder.findView(R.id.tv_header_title);
        tv.setText(title);
    }
}

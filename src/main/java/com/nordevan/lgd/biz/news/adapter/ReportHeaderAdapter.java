/*
 * Header for a report page that shows the report icon, "关于" plus the name, and the introduction,
 * with a control that expands the text or folds it to three lines. bindItem keeps the bound view
 * and fills it through bindHeader. The expanded flag lives on the adapter, so a rebind restores
 * the last state. After the first layout pass, a one-time width check decides whether the text is
 * long enough to need the control at all.
 */
package com.nordevan.lgd.biz.news.adapter;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.adapter.SingleViewAdapter;
import com.nordevan.lgd.biz.news.bean.Report;
import com.nordevan.lgd.image.ImageLoader3;

public class ReportHeaderAdapter extends SingleViewAdapter {
    /**
     * Supplied once through the constructor; bindHeader reads it without a null check.
     */
    private Report report;
    private View headerView;
    /**
     * Starts false, so the introduction first shows collapsed to three lines.
     */
    private boolean expanded;
    private Drawable openIcon, closeIcon;

    public ReportHeaderAdapter(Report report) {
        this.report = report;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_report_header;
    }

    @Override
    public void bindItem(SingleViewHolder holder, int position) {
        headerView = holder.itemView;
        bindHeader(headerView);
    }

    private void bindHeader(View header) {
        // The icons load only on the first bind. setBounds is needed because setCompoundDrawables
        // draws with the bounds already set on each drawable.
        if (closeIcon == null) {
            openIcon = ContextCompat.getDrawable(header.getContext(), R.drawable.strategy_open);
            closeIcon = ContextCompat.getDrawable(header.getContext(), R.drawable.strategy_close);
            openIcon.setBounds(0, 0, openIcon.getIntrinsicWidth(), openIcon.getIntrinsicHeight());
            closeIcon.setBounds(0, 0, closeIcon.getIntrinsicWidth(), closeIcon.getIntrinsicHeight());
        }

        ImageView imageView = header.findViewById(R.id.iv_icon);
        ImageLoader3.load(report.getIcon_url(), imageView);
        TextView descView = header.findViewById(R.id.tv_desc);
        descView.setText(report.getIntroduction());
        TextView nameView = header.findViewById(R.id.iv_name);
        nameView.setText("关于" + report.getName());
        TextView moreView = header.findViewById(R.id.tv_more);
        TextView topView = header.findViewById(R.id.tv_top);

        // 1000 lines acts as no practical limit when expanded. The label reads "收起" while expanded
        // and "展开" while collapsed.
        if (expanded) {
            descView.setMaxLines(1000);
            moreView.setCompoundDrawables(null, null, closeIcon, null);
            moreView.setText("收起");
        } else {
            descView.setMaxLines(3);
            moreView.setCompoundDrawables(null, null, openIcon, null);
            moreView.setText("展开");
        }
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click repeats the bind-time state change, so the toggle takes effect at once
                // without a rebind.
                expanded = !expanded;
                if (expanded) {
                    descView.setMaxLines(1000);
                    moreView.setCompoundDrawables(null, null, closeIcon, null);
                    moreView.setText("收起");
                } else {
                    descView.setMaxLines(3);
                    moreView.setCompoundDrawables(null, null, openIcon, null);
                    moreView.setText("展开");
                }
            }
        });

        // The view width is known only after layout, so the overflow check runs in a global layout
        // listener.
        descView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Estimates the line count by comparing the text's single-line width with
                        // three times the view width. A 300 px view allows 900 px, so text
                        // measuring 950 px shows the control and 850 px hides it. Any exception
                        // leaves the control's visibility unchanged.
                        try {
                            // 获取文本的 Paint 对象
                            TextPaint textPaint = descView.getPaint();
                            // 设置字体大小
                            textPaint.setTextSize(descView.getTextSize());
                            // 获取文本宽度
                            int textWidth = (int) textPaint.measureText(descView.getText().toString());
                            // 三行文本可容纳的宽度
                            int imgWidth = descView.getWidth() * 3;
                            // 文本超过三行时显示展开按钮
                            if (textWidth > imgWidth) {
                                moreView.setVisibility(View.VISIBLE);
                            } else {
                                moreView.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                        }

                        // The listener removes itself after its first run, so the check happens
                        // once per bind. Below API 16 the older removal method is used.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            descView.getViewTreeObserver()
                                    .removeOnGlobalLayoutListener(this);
                        } else {
                            descView.getViewTreeObserver()
                                    .removeGlobalOnLayoutListener(this);
                        }
                    }
                });
    }
}

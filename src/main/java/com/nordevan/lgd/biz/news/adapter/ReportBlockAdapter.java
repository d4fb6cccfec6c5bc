/*
 * Shows a block of reports as one list item that holds a nested RecyclerView. setReports copies
 * the reports and rebinds position 0. bindItem then picks a layout manager and card layout by
 * report count, and hands the shared list to a new ReportItemAdapter tagged with the tracking
 * keys.
 */
package com.nordevan.lgd.biz.news.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.adapter.SingleViewAdapter;
import com.nordevan.lgd.biz.news.bean.Report;
import com.nordevan.lgd.skinsupport.util.SkinUtils;

import java.util.ArrayList;
import java.util.List;

public class ReportBlockAdapter extends SingleViewAdapter {
    private List<Report> reports = new ArrayList<>();
    /**
     * Source label passed to each nested adapter for tracking. It stays empty unless a tagged
     * constructor sets it.
     */
    private String sourceTag = "";
    private boolean nightMode = SkinUtils.isSkinThemeNight();

    public ReportBlockAdapter() {
        super("report");
    }

    @Deprecated
    public ReportBlockAdapter(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    public ReportBlockAdapter(String sourceTag, String contentBlockTitle) {
        this.sourceTag = sourceTag;
        super.title = contentBlockTitle;
        // The subtitle joins block title, a fixed marker and source, so title "Gold" and tag
        // "home" give "Gold|内容块|home".
        super.subtitle = contentBlockTitle + "|内容块|" + sourceTag;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_fragment_news_report;
    }

    @Override
    public SingleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return (SingleViewHolder) super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void bindItem(SingleViewHolder holder, int position) {
        RecyclerView recyclerView = (RecyclerView) holder.findView(R.id.recycler_view);

        // more than four reports scroll horizontally, fewer share one grid row
        ReportItemAdapter adapter;
        if (reports.size() > 4) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            adapter = new ReportItemAdapter(R.layout.view_report_item, reports);
        } else {
            // The span count equals the report count so all reports sit in one row; 3 reports give
            // 3 columns. max keeps it at 1 for an empty list, because GridLayoutManager rejects a
            // span count of 0.
            recyclerView.setLayoutManager(new GridLayoutManager(context, Math.max(1, reports.size()), GridLayoutManager.VERTICAL, false));
            adapter = new ReportItemAdapter(R.layout.view_report_item_few, reports);
        }

        // The inherited title becomes the channel part of the nested tracking path.
        adapter.setTrackingKeys(sourceTag, title);
        recyclerView.setAdapter(adapter);
    }

    public void setReports(List<Report> reports) {
        // Copies into the owned list. The nested adapter receives this same list object on the
        // next bind.
        this.reports.clear();
        this.reports.addAll(reports);
        notifyItemChanged(0);
    }

}

/*
 * Shows one forecasting organization per row: its logo, its name and up to two TimeAxleChart
 * timelines built from its ExpectationData list. bindItem splits the list by quarter value and
 * converts each part into labelled points with a 2-decimal price. It then adds a freshly built
 * chart for each non-empty part to the row's container, quarterly chart first.
 */
package com.nordevan.lgd.biz.vip.fxpanel.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.vip.fxpanel.entity.ExpectationData;
import com.nordevan.lgd.biz.vip.fxpanel.entity.ExpectationGroup;
import com.nordevan.lgd.biz.vip.fxpanel.widget.chart.TimeAxleChart;
import com.nordevan.lgd.image.ImageLoader3;
import com.nordevan.lgd.support.util.NumberUtils;

import java.util.ArrayList;
import java.util.List;

public class ExceptionGroupAdapter extends BaseQuickAdapter<ExpectationGroup, ExceptionGroupAdapter.ExceptionGroupViewHolder> {

    public ExceptionGroupAdapter(@Nullable List<ExpectationGroup> data) {
        super(R.layout.fxpanel_item_list_exception_group, data);
    }

    @Override
    protected void convert(ExceptionGroupViewHolder holder, ExpectationGroup item) {
        bindItem(holder, item);
    }

    protected void bindItem(ExceptionGroupViewHolder holder, ExpectationGroup item) {
        //图标
        ImageLoader3.load(item.getOrganization_url(), holder.icon);
        //机构名称
        holder.name.setText(item.getOrganization_name());
        //分成季度和年度
        List<ExpectationData> data1 = new ArrayList<>();
        List<ExpectationData> data2 = new ArrayList<>();
        // Items keep their list order. Any quarter below 5, including 0 or a negative value, goes
        // to the quarterly list, and 5 or above to the yearly one.
        for (ExpectationData data : item.getList()) {
            if (data.getQuarter() < 5) {
                data1.add(data);
            } else {
                data2.add(data);
            }
        }
        // Rows are recycled, so charts added by an earlier bind must be removed here or they would
        // pile up next to the new ones.
        holder.chartContainer.removeAllViews();
        //季度数据
        if (!data1.isEmpty()) {
            // A new chart view is built on every bind. The quarterly and yearly charts differ only
            // in point and track colors and in their labels.
            TimeAxleChart timeAxleChart = new TimeAxleChart(mContext);
            timeAxleChart.setPointColor(Color.parseColor("#e08a5f"));
            timeAxleChart.setTrackFgColor(Color.parseColor("#8b5c49"));
            timeAxleChart.setData(buildQuarterPoints(data1));
            holder.chartContainer.addView(timeAxleChart);
        }
        if (!data2.isEmpty()) {
            TimeAxleChart timeAxleChart = new TimeAxleChart(mContext);
            timeAxleChart.setPointColor(Color.parseColor("#7993eb"));
            timeAxleChart.setTrackFgColor(Color.parseColor("#556ca4"));
            timeAxleChart.setData(buildYearPoints(data2));
            holder.chartContainer.addView(timeAxleChart);
        }
    }

    private List<TimeAxleChart.DataItem> buildQuarterPoints(List<ExpectationData> data) {
        List<TimeAxleChart.DataItem> points = new ArrayList<>();
        for (ExpectationData item : data) {
            // The label is the two-digit year plus the quarter, with no padding: year 2024,
            // quarter 3 gives "24/Q3", and year 2005 gives "5/Q3".
            points.add(new TimeAxleChart.DataItem(NumberUtils.formatDecimal(item.getPrice(), 2), item.getYear() % 100 + "/Q" + item.getQuarter()));
        }
        return points;
    }

    private List<TimeAxleChart.DataItem> buildYearPoints(List<ExpectationData> data) {
        List<TimeAxleChart.DataItem> points = new ArrayList<>();
        for (ExpectationData item : data) {
            // Yearly points are labelled with the full year, such as "2024", and use the same
            // price formatting as quarterly points.
            points.add(new TimeAxleChart.DataItem(NumberUtils.formatDecimal(item.getPrice(), 2), item.getYear() + ""));
        }
        return points;
    }

    class ExceptionGroupViewHolder extends BaseViewHolder {

        private ImageView icon;
        private TextView name;
        private ViewGroup chartContainer;

        public ExceptionGroupViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_icon);
            name = itemView.findViewById(R.id.tv_name);
            chartContainer = itemView.findViewById(R.id.vg_time_axle_chart);
        }
    }

}

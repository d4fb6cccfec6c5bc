/*
 * Shows a list of orders with two row types: type 0 is an order row and type 1 a header, each
 * mapped to its own layout in the constructor. Only order rows get data bound; header rows display
 * whatever their layout already contains. The view holder caches four text views so binding
 * doesn't repeat the lookups.
 */
package com.nordevan.lgd.biz.vip.fxpanel.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.vip.fxpanel.entity.Order;
import com.nordevan.lgd.support.util.DateUtils;
import com.nordevan.lgd.support.util.NumberUtils;

import java.util.List;

public class OrderAdapter extends BaseMultiItemQuickAdapter<Order, OrderAdapter.OrderViewHolder> {

    public OrderAdapter(List<Order> data) {
        super(data);
        addItemType(0, R.layout.fxpanel_item_list_order);
        addItemType(1, R.layout.fxpanel_item_list_order_header);
    }

    @Override
    protected void convert(OrderViewHolder helper, Order item) {
        bindOrder(helper, item);
    }

    protected void bindOrder(OrderViewHolder helper, Order item) {
        // The view type comes from the item's own type through the multi-item base adapter, so an
        // Order reporting 1 is left as its static header.
        if (helper.getItemViewType() == 0) {
            // Drops the year and keeps the clock time, turning a full timestamp into month/day
            // plus hours, minutes and seconds.
            helper.dateView.setText(DateUtils.reformatDate(item.getTime(), "yyyy-MM-dd HH:mm:ss", "MM/dd HH:mm:ss"));
            // Type 0 gets the "long" label and red colour, and every other value, not just 1, gets
            // the "short" label and green colour.
            helper.typeView.setText(item.getType() == 0 ? "做 多" : "做 空");
            helper.countView.setText(NumberUtils.formatDecimal(item.getLots(), 2));
            helper.priceView.setText(NumberUtils.formatDecimal(item.getPrice(), 2));
            if (item.getType() == 0) {
                helper.typeView.setTextColor(Color.parseColor("#F05046"));
                helper.priceView.setTextColor(Color.parseColor("#F05046"));
            } else {
                helper.typeView.setTextColor(Color.parseColor("#5CD0B2"));
                helper.priceView.setTextColor(Color.parseColor("#5CD0B2"));
            }
        }
    }

    /**
     * Fields are filled by findViewById after ButterKnife.bind, so they are set even without
     * binding annotations.
     */
    class OrderViewHolder extends BaseViewHolder {
        private TextView dateView;
        private TextView typeView;
        private TextView countView;
        private TextView priceView;

        public OrderViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            dateView = view.findViewById(R.id.tv_date);
            typeView = view.findViewById(R.id.tv_type);
            countView = view.findViewById(R.id.tv_count);
            priceView = view.findViewById(R.id.tv_price);
        }
    }
}

/*
 * Lists one MarketDetailItem per row, showing its name, its code and a price line colored by the
 * sign of its value. Each row then fills a nested RecyclerView with that item's warnings through a
 * new MarketWarnChildAdapter. One SpaceItemDecoration instance is shared by all the nested lists.
 */
package com.nordevan.lgd.biz.market.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.market.bean.MarketDetailItem;
import com.nordevan.lgd.biz.util.RiseFallColors;
import com.nordevan.lgd.biz.vip.fxpanel.decoration.SpaceItemDecoration;
import com.nordevan.lgd.skinsupport.util.SkinUtils;

import java.util.List;

public class MarketWarnListAdapter extends BaseQuickAdapter<MarketDetailItem, BaseViewHolder> {

    private static final String TAG = MarketWarnListAdapter.class.getSimpleName();

    private SpaceItemDecoration itemDecoration = new SpaceItemDecoration(10.0F);

    public MarketWarnListAdapter(@Nullable List<MarketDetailItem> data) {
        super(R.layout.item_list_market_warn, data);
    }


    @Override
    protected void convert(@NonNull BaseViewHolder helper, MarketDetailItem item) {
        bindItem(helper, item);
    }

    protected void bindItem(@NonNull final BaseViewHolder helper, MarketDetailItem item) {

        helper.setText(R.id.tv_name, item.getName());
        helper.setText(R.id.tv_code, item.getCode());

        // A positive percentage or value gets a leading plus, while zero and negative numbers
        // print as they are. For example, price 12.5, percentage 1.2 and value -0.3 give "12.5
        // (+1.2 -0.3)".
        String valueText = String.format("%s (%s %s)", item.getPrice() + "",
                item.getPercentage() > 0 ? "+" + item.getPercentage()
                        : item.getPercentage() < 0 ? "" + item.getPercentage() : "" + item.getPercentage(),
                (item.getValue() > 0 ? "+" + item.getValue()
                        : item.getValue() < 0 ? "" + item.getValue() : "" + item.getValue()));
        helper.setText(R.id.tv_value, valueText);

        // The color follows value alone, not percentage: above zero uses the rise color, below
        // zero the fall color, and zero the normal kline color.
        if (item.getValue() > 0) {
            helper.setTextColor(R.id.tv_value, RiseFallColors.getRiseColor());
        } else if (item.getValue() < 0) {
            helper.setTextColor(R.id.tv_value, RiseFallColors.getFallColor());
        } else {
            helper.setTextColor(R.id.tv_value, SkinUtils.getColor(R.color.kline_data_normal_color));
        }

        RecyclerView recyclerView = helper.getView(R.id.rv_child);
        // A new layout manager and adapter are created on every bind, so a recycled row never
        // keeps the previous item's warnings.
        recyclerView.setLayoutManager(new LinearLayoutManager(this.mContext));
        MarketWarnChildAdapter warnAdapter = new MarketWarnChildAdapter(item.getWarns());
        recyclerView.setAdapter(warnAdapter);

        // Remove first so the decoration is not added twice on rebind
        recyclerView.removeItemDecoration(itemDecoration);
        recyclerView.addItemDecoration(itemDecoration);
    }
}

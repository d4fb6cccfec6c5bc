/*
 * Table adapter for an edit list of MarketDetailItem rows, each showing a name, a code and a
 * checked or unchecked status icon. It tells the SimpleTableAdapter base which view ids serve as
 * checkbox, drag handle and move button. The base owns the items list, which setItems refills
 * before a full refresh.
 */
package com.nordevan.lgd.biz.market.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.market.bean.MarketDetailItem;
import com.nordevan.lgd.view.tableview.SimpleTableAdapter;

import java.util.ArrayList;
import java.util.List;

public class EditAdapter extends SimpleTableAdapter {
    public EditAdapter() {
        super(new ArrayList<MarketDetailItem>());
    }

    @Override
    public int getCheckboxId() {
        return R.id.iv_status;
    }

    @Override
    public int getDragHandleId() {
        return R.id.iv_drag;
    }

    @Override
    public int getMoveButtonId() {
        return R.id.iv_top;
    }

    @Override
    public SimpleTableHolder createHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_optional_edit, parent, false);
        return new SimpleTableHolder(v);
    }

    @Override
    public void bindHolder(SimpleTableHolder holder, int position) {
        // The cast holds only while every element of items is a MarketDetailItem; setItems is the
        // shown way to fill the list.
        MarketDetailItem dataBean = (MarketDetailItem) items.get(position);
        TextView name = holder.itemView.findViewById(R.id.tv_name);
        TextView code = holder.itemView.findViewById(R.id.tv_code);
        name.setText(dataBean.getName());
        code.setText(dataBean.getCode());
        ImageView status = holder.itemView.findViewById(R.id.iv_status);
        // The icon is set on every bind in both branches, so a recycled holder never keeps the
        // previous row's icon.
        if (dataBean.isChecked) status.setImageResource(R.drawable.main_checked);
        else status.setImageResource(R.drawable.main_unchecked);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public MarketDetailItem getItem(int position) {
        return (MarketDetailItem) this.items.get(position);
    }

    /**
     * Clears and refills the same list instead of replacing it, so a list obtained earlier from
     * getItemList shows the new rows; a null argument makes addAll throw.
     */
    public void setItems(List<MarketDetailItem> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list; changes made through it reach the screen only after the
     * adapter is notified.
     */
    public List<MarketDetailItem> getItemList() {
        return items;
    }
}

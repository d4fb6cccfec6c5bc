/*
 * Hosts one nested RecyclerView that lists the items with VipLiveAdapter rows, giving each card a
 * negative bottom offset so it overlaps the next. Each bind creates a new VipLiveAdapter from the
 * current items, and setItems swaps the list and requests a rebind.
 */
package com.nordevan.lgd.biz.news.adapter;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.adapter.SingleViewAdapter;
import com.nordevan.lgd.support.util.DensityUtils;

import java.util.List;

public class VipLiveSingleAdapter extends SingleViewAdapter {

    private String referer;
    private VipLiveAdapter liveAdapter;
    private boolean firstDecoration = true;
    private List<Object> items;


    public VipLiveSingleAdapter(List<Object> items, String referer, String title) {
        this.items = items;
        this.referer = referer;
        this.title = title;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_vip_live;
    }

    public void setItems(List<Object> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public void bindItem(final SingleViewHolder holder, int position) {

        RecyclerView rvList = (RecyclerView) holder.findView(R.id.recycler_view);
        rvList.setLayoutManager(new LinearLayoutManager(context));
        // bindItem runs on every rebind. Adding the decoration only once per RecyclerView keeps
        // the negative offsets from stacking on the same RecyclerView.
        if (rvList.getTag(R.id.recycler_view) == null) {
            rvList.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // Reads the liveAdapter field at layout time, so it uses the adapter set by
                    // the latest bind. Every item except the last is pulled up by the card
                    // dimension; with three items, the first two get the negative offset.
                    if (parent.getChildPosition(view) != liveAdapter.getData().size() - 1) {
                        outRect.bottom = -(int) DensityUtils.getResources().
                                getDimension(R.dimen.common_card_item);
                    }
                }
            });
            firstDecoration = false;
            rvList.setTag(R.id.recycler_view, Boolean.TRUE);
        }

        // The title given to the constructor becomes the page name used in the row statistics.
        liveAdapter = new VipLiveAdapter(R.layout.item_vip_live, items, referer, title);
        rvList.setAdapter(liveAdapter);

    }
}

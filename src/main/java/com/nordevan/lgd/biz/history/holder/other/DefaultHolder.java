/*
 * Fallback browse-history row holder whose bind sets nothing from the item, so the row shows its
 * layout as inflated.
 */
package com.nordevan.lgd.biz.history.holder.other;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevan.lgd.biz.history.entity.BrowseHistoryMultiItem;
import com.nordevan.lgd.biz.history.holder.ItemBinder;

public class DefaultHolder extends BaseViewHolder implements ItemBinder<BrowseHistoryMultiItem> {

    public DefaultHolder(View view) {
        super(view);
    }

    /**
     * Every view in the row is left unchanged.
     */
    @Override
    public void bind(BaseViewHolder holder, BrowseHistoryMultiItem item) {
    }

}

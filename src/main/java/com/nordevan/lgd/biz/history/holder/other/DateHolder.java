/*
 * Binds a browse-history date header row: a spacer view is shown only at adapter position 0, and
 * the date text is formatted from the item's create timestamp.
 */
package com.nordevan.lgd.biz.history.holder.other;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.history.entity.BrowseHistoryMultiItem;
import com.nordevan.lgd.biz.history.holder.ItemBinder;
import com.nordevan.lgd.biz.util.DateFormatUtils;

public class DateHolder extends BaseViewHolder implements ItemBinder<BrowseHistoryMultiItem> {

    public DateHolder(View view) {
        super(view);
    }

    @Override
    public void bind(BaseViewHolder holder, BrowseHistoryMultiItem item) {
        // Only position 0 keeps the spacer; a header at position 3, for example, passes true and
        // hides it.
        holder.setGone(R.id.space, holder.getLayoutPosition() != 0);

        holder.setText(R.id.tv_date, DateFormatUtils.formatTimestampDate(item.getCreateTime()));
    }
}

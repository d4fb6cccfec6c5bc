/*
 * Contract for filling a view holder from one item of type T.
 */
package com.nordevan.lgd.biz.history.holder;

import com.chad.library.adapter.base.BaseViewHolder;

public interface ItemBinder<T> {
    void bind(BaseViewHolder viewHolder, T item);
}

/*
 * A holder whose bind does nothing, for item views needing no per-item binding.
 */
package com.nordevan.lgd.common.viewholder;

import android.support.annotation.NonNull;
import android.view.View;

public class ViewHolderAdapter<T> extends AbsViewHolder<T> {

    public ViewHolderAdapter(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void bind(T item) {

    }
}

/*
 * Adds a fixed gap, in pixels, below every RecyclerView item, including the last.
 */
package com.nordevan.lgd.quan.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    public SpaceItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = spacing;
        int index = parent.getChildAdapterPosition(view);
    }
}

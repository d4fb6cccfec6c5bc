package com.nordevan.lgd.common.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Puts a fixed gap between the items of a horizontal list (none before the first). */
public class HorizSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public HorizSpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.left = space;
        }
    }
}

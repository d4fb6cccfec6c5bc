/*
 * Sets only the left inset of each RecyclerView item, to leftOffset, which this class never
 * assigns, so it is 0.
 */
package com.nordevan.lgd.biz.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class HorzItemDecoration extends RecyclerView.ItemDecoration {
    private int leftOffset;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = leftOffset;
    }
}

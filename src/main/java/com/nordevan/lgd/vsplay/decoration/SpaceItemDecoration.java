/*
 * Adds dp spacing around items of a linear RecyclerView. Side insets go on every item, spacing
 * goes before every item except the first, and the first and last items take the outer edge
 * values.
 */
package com.nordevan.lgd.vsplay.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private float spacing;
    private float leftSpace;
    private float rightSpace;
    private float topSpace;
    private float bottomSpace;
    private int orientation = LinearLayoutManager.VERTICAL;

    public SpaceItemDecoration(float space) {
        spacing = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        Context c = parent.getContext();
        int itemPosition = parent.getChildAdapterPosition(view);
        // With a single item, position 0 is also lastPosition, so only the first branch applies
        // and that item gets no bottom or right edge space.
        int lastPosition = parent.getAdapter().getItemCount() - 1;
        if (orientation == LinearLayoutManager.VERTICAL) {
            if (itemPosition == 0) {
                outRect.set(dpToPx(c, leftSpace), dpToPx(c, topSpace), dpToPx(c, rightSpace), 0);
            } else if (itemPosition == lastPosition) {
                outRect.set(dpToPx(c, leftSpace), dpToPx(c, spacing), dpToPx(c, rightSpace), dpToPx(c, bottomSpace));
            } else {
                outRect.set(dpToPx(c, leftSpace), dpToPx(c, spacing), dpToPx(c, rightSpace), 0);
            }
        } else {
            // In horizontal mode the spacing goes on the left, top and bottom insets apply to
            // every item, and rightSpace applies only to the last item.
            if (itemPosition == 0) {
                outRect.set(dpToPx(c, leftSpace), dpToPx(c, topSpace), 0, dpToPx(c, bottomSpace));
            } else if (itemPosition == lastPosition) {
                outRect.set(dpToPx(c, spacing), dpToPx(c, topSpace), dpToPx(c, rightSpace), dpToPx(c, bottomSpace));
            } else {
                outRect.set(dpToPx(c, spacing), dpToPx(c, topSpace), 0, dpToPx(c, bottomSpace));
            }
        }

    }

    private int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel, as in
        // GridSpaceItemDecoration.
        float scaleRatio = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scaleRatio + 0.5f);
    }
}

/*
 * Gives items of a linear RecyclerView dp margins, converted to pixels on each call. In vertical
 * mode every item takes the side edges, and each item after the first has the spacing on top.
 * Otherwise the spacing goes on the left of each item after the first, and every item takes the
 * top and bottom edges. The leading edge goes only to position 0 and the trailing edge only to the
 * last position.
 */
package com.nordevan.lgd.biz.vip.fxpanel.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private float spacing;

    private float leftEdge;

    private float topEdge;
    private float rightEdge;
    private float bottomEdge;
    /**
     * Any value other than VERTICAL is laid out as horizontal.
     */
    private int orientation = LinearLayoutManager.VERTICAL;

    public SpaceItemDecoration(float spacing) {
        this.spacing = spacing;
    }

    public SpaceItemDecoration(float spacing, int orientation) {
        this.spacing = spacing;
        this.orientation = orientation;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        Context context = parent.getContext();

        int position = parent.getChildAdapterPosition(view);
        // Needs an adapter to be set, since its item count marks the last position.
        int lastPosition = parent.getAdapter().getItemCount() - 1;

        if (orientation == LinearLayoutManager.VERTICAL) {
            // A single item matches this branch first, so it gets no bottom edge.
            if (position == 0) {
                outRect.set(dpToPx(context, leftEdge), dpToPx(context, topEdge), dpToPx(context, rightEdge), 0);
            } else if (position == lastPosition) {
                outRect.set(dpToPx(context, leftEdge), dpToPx(context,
                        spacing), dpToPx(context, rightEdge), dpToPx(context, bottomEdge));
            } else {
                outRect.set(dpToPx(context, leftEdge), dpToPx(context,
                        spacing), dpToPx(context, rightEdge), 0);
            }
        } else {
            // A single item likewise gets no right edge here.
            if (position == 0) {
                outRect.set(dpToPx(context, leftEdge), dpToPx(context, topEdge), 0, dpToPx(context, bottomEdge));
            } else if (position == lastPosition) {
                outRect.set(dpToPx(context, spacing), dpToPx(context, topEdge), dpToPx(context, rightEdge),
                    dpToPx(context, bottomEdge));
            } else {
                outRect.set(dpToPx(context, spacing), dpToPx(context, topEdge), 0, dpToPx(context, bottomEdge));
            }
        }
    }

    private int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

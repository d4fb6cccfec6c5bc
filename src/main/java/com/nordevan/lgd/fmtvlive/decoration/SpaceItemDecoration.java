/*
 * Spaces out items of a linear RecyclerView. In vertical mode each item gets left and right
 * insets, every item except the first gets `spacing` above it, the first gets topSpacing instead,
 * and the last also gets bottomSpacing. Horizontal mode mirrors this on the other axis. Only
 * `spacing` is set by the constructor; orientation starts as VERTICAL and the four edge values
 * start at 0.
 */
package com.nordevan.lgd.fmtvlive.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int orientation = LinearLayoutManager.VERTICAL;
    private float spacing;
    private float topSpacing;
    private float bottomSpacing;
    private float leftSpacing;
    private float rightSpacing;

    public SpaceItemDecoration(float spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        Context context = parent.getContext();
        int position = parent.getChildAdapterPosition(view);
        // With a single item, position 0 is also the last position, but the first-item branch is
        // checked first, so that item gets no bottomSpacing.
        int lastPosition = parent.getAdapter().getItemCount() - 1;
        if (orientation == LinearLayoutManager.VERTICAL) {
            // The gap goes above each non-first item and never below, so n items get n-1 gaps
            // between them.
            if (position == 0) {
                outRect.set(dpToPx(context, leftSpacing),
                        dpToPx(context, topSpacing), dpToPx(context, rightSpacing), 0);
            } else if (position == lastPosition) {
                outRect.set(dpToPx(context, leftSpacing), dpToPx(context, spacing),
                        dpToPx(context, rightSpacing), dpToPx(context, bottomSpacing));
            } else {
                outRect.set(dpToPx(context, leftSpacing), dpToPx(context, spacing),
                        dpToPx(context, rightSpacing), 0);
            }
        } else {
            // In horizontal mode the gap sits on the left of each non-first item. topSpacing and
            // bottomSpacing apply to every item, while rightSpacing applies only to the last.
            if (position == 0) {
                outRect.set(dpToPx(context, leftSpacing), dpToPx(context, topSpacing),
                        0, dpToPx(context, bottomSpacing));
            } else if (position == lastPosition) {
                outRect.set(dpToPx(context, spacing), dpToPx(context, topSpacing),
                        dpToPx(context, rightSpacing), dpToPx(context, bottomSpacing));
            } else {
                outRect.set(dpToPx(context, spacing), dpToPx(context, topSpacing),
                        0, dpToPx(context, bottomSpacing));
            }
        }
    }

    private int dpToPx(Context context, float dp) {
        // Uses the same rounding as the grid decoration: dp times density plus 0.5, then
        // truncated.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

}

/*
 * Sets per-cell offsets for a RecyclerView driven by a GridLayoutManager. Outer columns get their
 * own edge values, and the column spacing is split between neighbouring cells so each pair of
 * adjacent cells is separated by exactly that spacing. The first row gets topEdge, other rows get
 * rowSpacing above them, and the last row also gets bottomEdge. All dp values are converted to
 * pixels for each call.
 */
package com.nordevan.lgd.fmtvlive.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private float columnSpacing;
    private float rowSpacing;
    private float leftEdge;
    private float topEdge;
    private float rightEdge;
    private float bottomEdge;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        Context context = parent.getContext();
        int position = parent.getChildAdapterPosition(view);
        int col = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        // Working the column out as position % spanCount matches the real column only while every
        // item takes a single span.
        int colPosition = position % col;

        // Take spacing 30px and 3 columns. Column 0 gets left leftEdge and right 30-10=20. Column
        // 1 gets left 10 and right 30-20=10. Column 2 gets left 20 and right rightEdge. Each gap
        // therefore sums to 30 (20+10 and 10+20).
        outRect.left = colPosition == 0 ? dpToPx(context, leftEdge)
                : dpToPx(context, columnSpacing) * colPosition / col;

        outRect.right = colPosition == (col - 1) ? dpToPx(context, rightEdge)
                : dpToPx(context, columnSpacing) - ((colPosition + 1) * (dpToPx(context, columnSpacing)) / col);

        if (position < col) {
            outRect.top = dpToPx(context, topEdge);
        } else {
            outRect.top = dpToPx(context, rowSpacing);
        }

        outRect.bottom = position >= lastRowStartIndex(parent, col)
                ? dpToPx(context, bottomEdge) : 0;
    }

    /**
     * Say there are 10 items in 3 columns: the remainder is 1, so the last row starts at 9. With 9
     * items the remainder is 0, so it starts at 9-3=6. On any exception the method returns 0,
     * which puts the bottom edge on every item.
     */
    private int lastRowStartIndex(RecyclerView recyclerView, int col) {
        try {
            assert recyclerView.getAdapter() != null;
            int count = recyclerView.getAdapter().getItemCount();
            int remainder = count % col;
            return remainder == 0 ? count - col : count - remainder;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    private int dpToPx(Context context, float dp) {
        // Multiplies by density and adds 0.5 before truncating, which rounds to the nearest pixel:
        // 10dp at density 2.75 gives 27.5+0.5, truncated to 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

}

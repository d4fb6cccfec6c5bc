/*
 * Sets per-cell offsets for a RecyclerView laid out by a GridLayoutManager. The horizontal spacing
 * is shared across columns so that every gap between neighbours equals the spacing, and the edge
 * values go on the first and last columns and the first and last rows. All sizes are dp, converted
 * to pixels with the display density on every call.
 */
package com.nordevan.lgd.vsplay.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private float leftEdge;
    private float rightEdge;
    private float topEdge;
    private float bottomEdge;

    /**
     * spacing between any two adjacent cells
     */
    private float horizontalSpacing;
    private float verticalSpacing;

    public GridSpaceItemDecoration(float spacing) {
        this(spacing, spacing);
    }

    /**
     * Constructor to be used when you want the spaces between the items to be different
     *
     * @param horizontalSpacing - horizontal space between items
     * @param verticalSpacing   - vertical space between items
     */
    public GridSpaceItemDecoration(float horizontalSpacing, float verticalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        Context context = parent.getContext();
        int itemPosition = parent.getChildAdapterPosition(view);

        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        int spanCount = layoutManager.getSpanCount();
        // This column index assumes each item occupies exactly one span.
        final int column = itemPosition % spanCount;

        // Example: spacing 12 at density 1 with 3 columns. Column 0 gets right 12 - 12/3 = 8;
        // column 1 gets left 4 and right 4; column 2 gets left 8. Each gap is 8+4 or 4+8, which is
        // 12.
        outRect.left = column == 0 ? dpToPx(context, leftEdge) :
                dpToPx(context, horizontalSpacing) * column / spanCount;

        outRect.right = column == spanCount - 1 ? dpToPx(context, rightEdge) :
                dpToPx(context, horizontalSpacing) - ((column + 1) * dpToPx(context, horizontalSpacing) / spanCount);

        // Only the first row takes topEdge. Later rows take verticalSpacing as their top, so
        // vertical gaps come from tops alone.
        if (itemPosition < spanCount) {
            outRect.top = dpToPx(context, topEdge);
        } else {
            outRect.top = dpToPx(context, verticalSpacing);
        }

        // Rows from getLastRowStart onward get bottomEdge; others get no bottom offset.
        if (itemPosition >= getLastRowStart(parent, spanCount)) {
            outRect.bottom = dpToPx(context, bottomEdge);
        } else {
            outRect.bottom = 0;
        }
    }

    /**
     * Example: 10 items in 3 columns leaves remainder 1, so the last row starts at 9; 9 items
     * leaves remainder 0, so it starts at 6. A thrown exception returns 0, which makes every item
     * count as the last row.
     */
    private int getLastRowStart(RecyclerView parent, int spanCount) {
        int result = 0;
        try {
            assert parent.getAdapter() != null;
            final int itemCount = parent.getAdapter().getItemCount();
            final int remainingItems = itemCount % spanCount;
            if (remainingItems != 0) {
                result = itemCount - remainingItems;
            } else {
                result = itemCount - spanCount;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest: 5 dp at density 1.5 is 7.5, which
        // becomes 8.
        return (int) (dp * density + 0.5f);
    }
}

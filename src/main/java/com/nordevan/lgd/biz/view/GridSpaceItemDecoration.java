/*
 * Adds grid spacing to a RecyclerView. Between columns the horizontal gap is split so each item
 * gives up an equal share and the columns stay equally wide; rows after the first get the vertical
 * gap above them, and the outer edges get their own insets. All sizes are in dp and converted with
 * the parent's display density.
 */
package com.nordevan.lgd.biz.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {
    // 水平方向item的间隔
    private float spacing;
    // 垂直方向item的间隔
    private float verticalSpacing;

    /**
     * Outer insets in dp for the left of column 0, the top of row 0, the right of the last column
     * and the bottom of the last row; 0 unless the six-argument constructor sets them.
     */
    private float firstColumnLeft;
    private float firstRowTop;
    private float lastColumnRight;
    private float lastRowBottom;


    public GridSpaceItemDecoration(float spacing) {
        this(spacing, spacing);
    }

    /**
     * @param horizontalSpacing 水平方向item的间隔
     * @param verticalSpacing   垂直方向item的间隔
     */
    public GridSpaceItemDecoration(float horizontalSpacing, float verticalSpacing) {
        this.spacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }

    public GridSpaceItemDecoration(float horizontalSpacing, float verticalSpacing, float firstColumnLeft, float firstRowTop, float lastColumnRight, float lastRowBottom) {
        this.spacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
        this.firstColumnLeft = firstColumnLeft;
        this.firstRowTop = firstRowTop;
        this.lastColumnRight = lastColumnRight;
        this.lastRowBottom = lastRowBottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        Context context = parent.getContext();
        int itemPosition = parent.getChildAdapterPosition(view);

        //每行个数
        int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();

        // Assumes every item takes one span; the cast above also requires a GridLayoutManager.
        int column = itemPosition % spanCount;

        // With 3 columns and a 24px gap, lefts are edge, 8, 16 and rights are 16, 8, edge, so each
        // inner gap is 16 + 8 = 24px and, with zero edges, each column loses 16px in total.
        outRect.left = column == 0 ? dpToPx(context, firstColumnLeft) : dpToPx(context, spacing) * column / spanCount;
        outRect.right = column == (spanCount - 1) ? dpToPx(context, lastColumnRight) : dpToPx(context, spacing) - (column + 1) * dpToPx(context, spacing) / spanCount;
        if (itemPosition < spanCount) {
            //第一行
            outRect.top = dpToPx(context, firstRowTop);
        } else {
            outRect.top = dpToPx(context, verticalSpacing);
        }
        if (itemPosition >= getLastRowStart(parent, spanCount)) {
            outRect.bottom = dpToPx(context, lastRowBottom);
        } else {
            outRect.bottom = 0;
        }
    }

    private int getLastRowStart(RecyclerView rv, int spanCount) {
        int index = 0;
        try {
            RecyclerView.Adapter adapter = rv.getAdapter();
            assert adapter != null;
            int count = adapter.getItemCount();
            int yu = count % spanCount;
            if (yu == 0) {
                // For example, 7 items in 3 columns leave a remainder of 1, so the last row starts
                // at 6; 6 items leave 0, so it starts at 3.
                index = count - spanCount;
            } else {
                index = count - yu;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return index;
    }

    private int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

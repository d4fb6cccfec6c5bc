/*
 * Sets each grid item's offsets from its column and row, converting every dp value to pixels on
 * each call. The column is the position modulo the span count, and getLastRowStart uses the
 * adapter's item count to decide which positions get the bottom edge.
 */
package com.nordevan.lgd.biz.vip.fxpanel.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格布局时左边第一列和右边最后一列左右间距相等，且列与列中间的间距相等
 */

public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private float startEdge;
    private float endEdge;
    private float topEdge;
    private float bottomEdge;
    private float horizontalSpacing;
    private float verticalSpacing;


    /**
     *
     * @param horizontalSpacing 列与列之间的间距
     * @param verticalSpacing 行与行之间的间距
     */
    public GridSpaceItemDecoration(float horizontalSpacing, float verticalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        Context context = parent.getContext();

        int position = parent.getChildAdapterPosition(view); // item position
        // Requires a GridLayoutManager, or this cast throws.
        int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount(); // 总列数
        int column = position % spanCount; // item column 第column列

        // Each column takes an integer share of the spacing: with spacing at 24px and 3 columns,
        // column 0 gets right 16, column 1 gets left 8 and right 8, and column 2 gets left 16, so
        // both inner gaps are 24px.
        outRect.left = column == 0 ? dpToPx(context, startEdge) :
                dpToPx(context, horizontalSpacing) * column / spanCount;
        outRect.right = column == spanCount - 1 ? dpToPx(context, endEdge) :
                dpToPx(context, horizontalSpacing) - (column + 1) * dpToPx(context, horizontalSpacing) / spanCount;
        // The first row gets topEdge; later rows take verticalSpacing above them as the gap
        // between rows.
        if (position < spanCount) {
            outRect.top = dpToPx(context, topEdge);
        } else {
            outRect.top = dpToPx(context, verticalSpacing);
        }

        outRect.bottom = position >= getLastRowStart(parent, spanCount) ? dpToPx(context, bottomEdge) : 0;
    }

    private int getLastRowStart(RecyclerView parent, int spanCount) {
        int lastRowStart = 0;

        try {
            assert parent.getAdapter() != null;

            int itemCount = parent.getAdapter().getItemCount();
            // With 3 columns, 10 items give remainder 1 and a last row starting at 9; 9 items give
            // remainder 0 and a last row starting at 6.
            int position = itemCount % spanCount;

            if (position != 0) {
                lastRowStart = itemCount - position;
            } else {
                lastRowStart = itemCount - spanCount;
            }
        } catch (Exception e) {
            // If this throws, 0 is returned and every item gets the bottom edge.
            e.printStackTrace();
        }

        return lastRowStart;
    }

    private int dpToPx(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 5dp at density 1.5 gives
        // 8.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

/*
 * onLayoutChildren places every item at once, on screen or not. It works out each item's page,
 * column and row from its index and shifts the result left by offsetX. scrollHorizontallyBy then
 * moves the children and offsetX together, both clamped by maxOffset to the start of the last
 * page. rows and columns must be positive.
 */
package com.nordevan.lgd.login.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Lays items out in pages of rows x columns cells, each page as wide as the list, pages side by
 * side, scrolling horizontally.
 */
public class HorizontalPageLayoutManager extends RecyclerView.LayoutManager {

    private final int rows;
    private final int columns;
    /**
     * Pixels scrolled from the first page's left edge. It is kept across layouts so a relayout
     * keeps the scroll position.
     */
    private int offsetX;

    public HorizontalPageLayoutManager(int rows, int columns) {
        this.rows = rows;
        this.columns = columns;
    }

    public int getRows() {
        return rows;
    }

    public int getColumns() {
        return columns;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        if (getItemCount() == 0) {
            offsetX = 0;
            return;
        }
        // Clamped again because the item count or the width may have shrunk since the last scroll.
        offsetX = Math.max(0, Math.min(offsetX, maxOffset()));
        int pageWidth = pageWidth();
        int cellWidth = pageWidth / columns;
        int perPage = rows * columns;
        for (int i = 0; i < getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            // Counting pageWidth minus cellWidth as already used leaves each child exactly one
            // cell of width.
            measureChildWithMargins(child, pageWidth - cellWidth, 0);
            int cellHeight = getDecoratedMeasuredHeight(child);
            int page = i / perPage;
            // With 2 rows and 4 columns, item 10 falls on page 1, column 2, row 0. Its left edge
            // is the padding plus one page width plus two cells, minus offsetX.
            int left = getPaddingLeft() + page * pageWidth + (i % columns) * cellWidth - offsetX;
            int top = getPaddingTop() + ((i % perPage) / columns) * cellHeight;
            layoutDecoratedWithMargins(child, left, top, left + cellWidth, top + cellHeight);
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // When this returns less than dx at either end, RecyclerView knows the edge has been
        // reached.
        int target = Math.max(0, Math.min(offsetX + dx, maxOffset()));
        int consumed = target - offsetX;
        offsetX = target;
        offsetChildrenHorizontal(-consumed);
        return consumed;
    }

    private int pageWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int maxOffset() {
        // Ceiling division: 9 items at 8 per page give 2 pages, so the offset stops one page width
        // in.
        int pages = (getItemCount() + rows * columns - 1) / (rows * columns);
        return Math.max(0, (pages - 1) * pageWidth());
    }
}

package com.nordevan.lgd.biz.view.livedecoration;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersTouchListener;

/**
 * Taps on the sticky headers of a list: the sticky-headers library's listener under the app's
 * name. A header is only drawn by the list, so a tap on it is handed to the header's clickable
 * view under it.
 */
public class StickyRecyclerTouchListener extends StickyRecyclerHeadersTouchListener {
    private int tapX;
    private int tapY;

    public StickyRecyclerTouchListener(RecyclerView recyclerView, final StickyRecyclerHeadersDecoration decoration) {
        super(recyclerView, decoration);
        setOnHeaderClickListener(new OnHeaderClickListener() {
            @Override
            public void onHeaderClick(View header, int position, long headerId) {
                // The header is drawn at its bounds in the decoration: walk to their top left corner.
                int left = tapX;
                int top = tapY;
                while (left > 0 && decoration.findHeaderPositionUnder(left - 1, tapY) == position) left--;
                while (top > 0 && decoration.findHeaderPositionUnder(tapX, top - 1) == position) top--;
                View view = viewUnder(header, tapX - left, tapY - top);
                if (view != null) view.performClick();
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        tapX = (int) e.getX();
        tapY = (int) e.getY();
        return super.onInterceptTouchEvent(view, e);
    }

    /** The innermost clickable view of view at (x, y) of its own coordinates, or null. */
    private static View viewUnder(View view, int x, int y) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == View.VISIBLE && x >= child.getLeft() && x < child.getRight()
                        && y >= child.getTop() && y < child.getBottom()) {
                    View found = viewUnder(child, x - child.getLeft(), y - child.getTop());
                    if (found != null) return found;
                }
            }
        }
        return view.isClickable() ? view : null;
    }
}

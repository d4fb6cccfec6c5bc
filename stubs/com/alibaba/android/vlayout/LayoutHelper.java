// Stand-in for vlayout (com.alibaba.android.vlayout), written from this app's callers.
package com.alibaba.android.vlayout;

import android.graphics.Rect;
import android.view.View;

/**
 * How one block of a VirtualLayoutManager's rows is laid out. DelegateAdapter gives each added
 * adapter's helper the range of overall positions its rows take.
 */
public abstract class LayoutHelper {

    private int mStart = -1;
    private int mEnd = -1;
    private int mItemCount;

    public void setRange(int start, int end) {
        mStart = start;
        mEnd = end;
    }

    public boolean isInRange(int position) {
        return position >= mStart && position <= mEnd;
    }

    public int getItemCount() {
        return mItemCount;
    }

    public void setItemCount(int itemCount) {
        mItemCount = itemCount;
    }

    /** The space around the row at offset (its position within this block). */
    protected void getItemOffsets(Rect outRect, View view, int offset) {
    }

    /** Lets the helper move its rows after the block has been scrolled or laid out. */
    protected void afterLayout(VirtualLayoutManager manager, int first, int last) {
    }

    int getStart() {
        return mStart;
    }
}

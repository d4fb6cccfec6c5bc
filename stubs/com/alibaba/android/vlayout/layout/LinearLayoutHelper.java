// Stand-in for vlayout (com.alibaba.android.vlayout), written from this app's callers.
package com.alibaba.android.vlayout.layout;

import android.graphics.Rect;
import android.view.View;

import com.alibaba.android.vlayout.LayoutHelper;

/** Rows one under another, with dividerHeight pixels between two rows. */
public class LinearLayoutHelper extends LayoutHelper {

    private int mDividerHeight;

    public LinearLayoutHelper() {
        this(0);
    }

    public LinearLayoutHelper(int dividerHeight) {
        setDividerHeight(dividerHeight);
    }

    public void setDividerHeight(int dividerHeight) {
        mDividerHeight = dividerHeight < 0 ? 0 : dividerHeight;
    }

    @Override
    protected void getItemOffsets(Rect outRect, View view, int offset) {
        if (offset > 0) {
            outRect.top = mDividerHeight;
        }
    }
}

// Stand-in for vlayout (com.alibaba.android.vlayout), written from this app's callers.
package com.alibaba.android.vlayout.layout;

import android.view.View;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;

/** A single row that stays pinned at the top once the list has scrolled past it. */
public class StickyLayoutHelper extends LayoutHelper {

    public StickyLayoutHelper() {
        setItemCount(1);
    }

    @Override
    public void setItemCount(int itemCount) {
        super.setItemCount(itemCount > 0 ? 1 : 0);
    }

    @Override
    protected void afterLayout(VirtualLayoutManager manager, int first, int last) {
        for (int i = 0; i < manager.getChildCount(); i++) {
            View child = manager.getChildAt(i);
            int position = manager.getPosition(child);
            if (isInRange(position)) {
                int top = manager.getDecoratedTop(child);
                child.setTranslationY(top < 0 ? -top : 0);
                child.bringToFront();
            }
        }
    }
}

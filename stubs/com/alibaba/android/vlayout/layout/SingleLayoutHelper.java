// Stand-in for vlayout (com.alibaba.android.vlayout), written from this app's callers.
package com.alibaba.android.vlayout.layout;

import com.alibaba.android.vlayout.LayoutHelper;

/** A block of a single full-width row. */
public class SingleLayoutHelper extends LayoutHelper {

    public SingleLayoutHelper() {
        setItemCount(1);
    }

    @Override
    public void setItemCount(int itemCount) {
        super.setItemCount(itemCount > 0 ? 1 : 0);
    }
}

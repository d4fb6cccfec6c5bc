/*
 * A LinearLayoutManager that scrolls vertically only while scrollEnabled is true and the base
 * class also allows it.
 */
package com.nordevan.lgd.biz.flash.live;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

class LockableLinearLayoutManager extends LinearLayoutManager {

    private boolean scrollEnabled = true;

    public LockableLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }

}

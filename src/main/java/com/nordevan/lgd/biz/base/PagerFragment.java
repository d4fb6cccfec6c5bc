/*
 * Base fragment that calls the subclass's loadData each time it becomes visible.
 * disableVisibleLoad turns this off and enableVisibleLoad turns it back on. The flag starts true,
 * so by default every visibility gain triggers a load.
 */
package com.nordevan.lgd.biz.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.nordevan.lgd.biz.framework.fragment.AbsRefreshLoadFragment;

public abstract class PagerFragment extends AbsRefreshLoadFragment {
    private boolean visibleLoadEnabled = true;

    protected void disableVisibleLoad() {
        visibleLoadEnabled = false;
    }

    protected void enableVisibleLoad() {
        this.visibleLoadEnabled = true;
    }

    protected boolean isVisibleLoadEnabled() {
        return visibleLoadEnabled;
    }

    protected abstract void loadData();

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // The flag is checked on each visibility event, so a toggle takes effect from the next
        // one.
        if (visibleLoadEnabled) {
            loadData();
        }
    }
}

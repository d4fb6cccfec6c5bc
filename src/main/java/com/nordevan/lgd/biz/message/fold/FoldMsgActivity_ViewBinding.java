/*
 * Looks up FoldMsgActivity's tab bar, pager, container and title bar by resource id in the
 * inflated view and assigns them to the activity's fields. unbind sets those fields back to null,
 * and the binding cannot be unbound twice.
 */
package com.nordevan.lgd.biz.message.fold;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.common.view.NoAnimViewPager;
import com.nordevan.lgd.view.msgtablayout.MessageTabLayout;
import com.nordevan.lgd.view.titlebar.TitleBar;

public class FoldMsgActivity_ViewBinding implements Unbinder {
    private FoldMsgActivity target;

    @UiThread
    public FoldMsgActivity_ViewBinding(FoldMsgActivity target, View source) {
        this.target = target;
        // All four views must exist in the layout, including those a given branch of onCreate
        // never makes visible, or the required lookup fails with an error naming the field.
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_types, "field 'tabLayout'", MessageTabLayout.class);
        target.vpContents = Utils.findRequiredViewAsType(source, R.id.vp_contents, "field 'vpContents'", NoAnimViewPager.class);
        target.layoutContainer = Utils.findRequiredViewAsType(source, R.id.layout_container, "field 'layoutContainer'", FrameLayout.class);
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        FoldMsgActivity target = this.target;
        // A second unbind throws, because the first call clears the target reference just below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.tabLayout = null;
        target.vpContents = null;
        target.layoutContainer = null;
        target.titleBar = null;
    }
}

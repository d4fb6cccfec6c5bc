/*
 * Binds the add-warn activity's tab layout, pager, title bar and shadow view from the given root,
 * and reads the dividing-line dimension into shadowZ. unbind nulls those view fields and may run
 * only once.
 */
package com.nordevan.lgd.biz.market.warn;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.view.msgtablayout.MessageTabLayout;
import com.nordevan.lgd.view.titlebar.TitleBar;

/**
 * AddWarnActivity ViewBinding
 */
public class AddWarnActivity_ViewBinding implements Unbinder {
    private AddWarnActivity target;


    @UiThread
    public AddWarnActivity_ViewBinding(final AddWarnActivity target, View source) {
        this.target = target;

        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.layout_tab, "field 'tabLayout'", MessageTabLayout.class);
        target.vpContent = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'vpContent'", ViewPager.class);
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
        target.vShadow = Utils.findRequiredView(source, R.id.v_shadow, "field 'vShadow'");

        Context context = source.getContext();
        Resources res = context.getResources();
        // getDimensionPixelSize rounds the dimension to whole pixels, giving at least 1 for any
        // non-zero size.
        target.shadowZ = res.getDimensionPixelSize(R.dimen.dividing_line_height);
    }

    @Override
    @CallSuper
    public void unbind() {
        AddWarnActivity target = this.target;
        // A cleared target means unbind already ran, so a second call throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tabLayout = null;
        target.vpContent = null;
        target.titleBar = null;
        target.vShadow = null;
    }
}

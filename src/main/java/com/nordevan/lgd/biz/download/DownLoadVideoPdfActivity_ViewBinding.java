/*
 * Fills the five view fields of DownLoadVideoPdfActivity from its layout and clears them again on
 * unbind. Each lookup must find a view of the declared type, and unbind may run only once because
 * it drops its target.
 */
package com.nordevan.lgd.biz.download;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.common.view.NoAnimViewPager;
import com.nordevan.lgd.view.badgetablayout.BadgeTabLayout;

public class DownLoadVideoPdfActivity_ViewBinding implements Unbinder {
    private DownLoadVideoPdfActivity target;

    @UiThread
    public DownLoadVideoPdfActivity_ViewBinding(DownLoadVideoPdfActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view is not of the given
        // class, naming the field in the message.
        target.layoutTab = Utils.findRequiredViewAsType(source, R.id.layout_tab, "field 'layoutTab'", BadgeTabLayout.class);
        target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
        target.layoutTabWrapper = Utils.findRequiredViewAsType(source, R.id.layout_tab_wrapper, "field 'layoutTabWrapper'", RelativeLayout.class);
        target.vpNews = Utils.findRequiredViewAsType(source, R.id.vp_news, "field 'vpNews'", NoAnimViewPager.class);
        target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DownLoadVideoPdfActivity target = this.target;
        // target is nulled right after this check, so a second unbind fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layoutTab = null;
        target.tvType = null;
        target.layoutTabWrapper = null;
        target.vpNews = null;
        target.imgBack = null;
    }
}

/*
 * Binds the four views ReportActivity declares with @BindView: the constructor finds each one by
 * id in the source view and assigns it to the activity's field, failing if a view is missing or of
 * the wrong type. unbind drops the activity reference and sets those fields back to null, so a
 * view cannot be reached through the activity after unbinding.
 */
package com.nordevan.lgd.biz.news.report;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.view.titlebar.TitleBar;

public class ReportActivity_ViewBinding implements Unbinder {

    private ReportActivity target;

    @UiThread
    public ReportActivity_ViewBinding(ReportActivity target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroup'", RadioGroup.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", HorizontalScrollView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ReportActivity target = this.target;
        // Since target is cleared on the first call, a second unbind throws instead of silently
        // repeating the work.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.viewPager = null;
        target.radioGroup = null;
        target.scrollView = null;
    }
}

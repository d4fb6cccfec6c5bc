/*
 * Binds the web view and loading layout of DataFragment by id, failing at once when either is
 * absent, and unbinds them by nulling the fields.
 */
package com.nordevan.lgd.biz.data;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.view.LoadingLayout;
import com.nordevan.lgd.biz.web.JinWebView;

public class DataFragment_ViewBinding implements Unbinder {
    private DataFragment target;

    @UiThread
    public DataFragment_ViewBinding(DataFragment target, View source) {
        this.target = target;

        target.wvData = Utils.findRequiredViewAsType(source, R.id.wv_data, "field 'wvData'", JinWebView.class);
        target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.layout_loading, "field 'loadingLayout'", LoadingLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DataFragment target = this.target;
        // Nulling target afterwards makes a second unbind throw rather than run silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.wvData = null;
        target.loadingLayout = null;
    }
}

/*
 * Connects the three view fields of ReportFragment to views in the inflated layout and later
 * disconnects them. The constructor looks up each id in the source view and casts it, failing if
 * the view is missing or of another type. unbind clears its target first, so a second call throws
 * instead of clearing twice; the fragment calls it from onDestroyView.
 */
package com.nordevan.lgd.biz.news.report;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.view.LoadingLayout;
import com.nordevan.lgd.common.view.Jin10RefreshLayout;

public class ReportFragment_ViewBinding implements Unbinder {
	private ReportFragment target;

	@UiThread
	public ReportFragment_ViewBinding(ReportFragment target, View source) {
		this.target = target;

		target.rvList = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
		target.layoutLoading = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.layout_loading, "field 'layoutLoading'", LoadingLayout.class);
		target.refreshLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", Jin10RefreshLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		ReportFragment target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.rvList = null;
		target.layoutLoading = null;
		target.refreshLayout = null;
	}
}

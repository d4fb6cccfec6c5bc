/*
 * Connects VideoDownLoadFragment's annotated fields and click handlers to its inflated layout. The
 * constructor looks up each required view by id, assigning it to the target's field, and attaches
 * debouncing click listeners that call clickSelAll and clickDelAll. unbind nulls those fields and
 * detaches the listeners, and may be called once.
 */
package com.nordevan.lgd.biz.download;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.view.HorizProgressbar;
import com.nordevan.lgd.common.view.VerticalFlipView;

public class VideoDownLoadFragment_ViewBinding implements Unbinder {
	private VideoDownLoadFragment target;

	private View viewSelAll;

	private View viewDelete;

	@UiThread
	public VideoDownLoadFragment_ViewBinding(final VideoDownLoadFragment target, View source) {
		this.target = target;

		View view;
		// findRequiredView fails with the quoted field name when the id is absent from the layout,
		// so every listed view must exist.
		target.statusbar = Utils.findRequiredView(source, R.id.statusbar, "field 'statusbar'");
		target.rvDownload = Utils.findRequiredViewAsType(source, R.id.rv_download, "field 'rvDownload'", RecyclerView.class);
		target.pbSysSpace = Utils.findRequiredViewAsType(source, R.id.pb_sysSpace, "field 'pbSysSpace'", HorizProgressbar.class);
		target.tvSysSpace = Utils.findRequiredViewAsType(source, R.id.tv_sysSpace, "field 'tvSysSpace'", TextView.class);
		view = Utils.findRequiredView(source, R.id.tv_selAll, "field 'tvSelAll' and method 'clickSelAll'");
		target.tvSelAll = Utils.castView(view, R.id.tv_selAll, "field 'tvSelAll'", TextView.class);
		// The clickable views are kept so unbind can detach their listeners.
		viewSelAll = view;
		// DebouncingOnClickListener drops clicks arriving in quick succession, so one tap toggles
		// select-all only once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.clickSelAll(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'clickDelAll'");
		target.tvDelete = Utils.castView(view, R.id.tv_delete, "field 'tvDelete'", TextView.class);
		viewDelete = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.clickDelAll();
			}
		});
		target.fvBottommenu = Utils.findRequiredViewAsType(source, R.id.fv_bottommenu, "field 'fvBottommenu'", VerticalFlipView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		VideoDownLoadFragment target = this.target;
		// target is nulled on the first call, so a second unbind throws instead of clearing again.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.statusbar = null;
		target.rvDownload = null;
		target.pbSysSpace = null;
		target.tvSysSpace = null;
		target.tvSelAll = null;
		target.tvDelete = null;
		target.fvBottommenu = null;

		// Listeners are detached so these views no longer call into the fragment.
		viewSelAll.setOnClickListener(null);
		viewSelAll = null;
		viewDelete.setOnClickListener(null);
		viewDelete = null;
	}
}

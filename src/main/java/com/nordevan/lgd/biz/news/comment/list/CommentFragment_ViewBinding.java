/*
 * Fills CommentFragment's annotated fields from its inflated view and resources, and clears them
 * on unbind. The constructor looks up three required views by id with a type check and reads three
 * dimensions as pixel sizes. unbind nulls only the views, keeps the dimension ints, and throws
 * IllegalStateException if it is called a second time.
 */
package com.nordevan.lgd.biz.news.comment.list;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.view.LoadingLayout;
import com.nordevan.lgd.common.view.Jin10RefreshLayout;

public class CommentFragment_ViewBinding implements Unbinder {
	private CommentFragment target;

	@UiThread
	public CommentFragment_ViewBinding(CommentFragment target, View source) {
		this.target = target;

		// Each lookup fails with an exception naming the field when the id is missing or its view
		// is of another type.
		target.layoutLoading = Utils.findRequiredViewAsType(source, R.id.layout_loading, "field 'layoutLoading'", LoadingLayout.class);
		target.rvDetail = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvDetail'", RecyclerView.class);
		target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", Jin10RefreshLayout.class);

		Context context = source.getContext();
		Resources res = context.getResources();
		target.dividingHeight = res.getDimensionPixelSize(R.dimen.dividing_line_height);
		target.embedPadding = res.getDimensionPixelSize(R.dimen.comment_embed_padding);
		target.titleHeight = res.getDimensionPixelSize(R.dimen.news_title_height);
	}

	@Override
	@CallSuper
	public void unbind() {
		CommentFragment target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// The target is cleared before the views so that a repeated unbind hits the guard above.
		this.target = null;

		target.layoutLoading = null;
		target.rvDetail = null;
		target.refreshLayout = null;
	}
}

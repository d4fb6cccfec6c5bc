/*
 * Sets SearchTopicAdapter's radius to the search_keyword_pic_radius dimension, in pixels. The View
 * constructor passes that view's context to the Context constructor, and unbind has nothing to
 * release.
 */
package com.nordevan.lgd.biz.search.adapter;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.nordevan.lgd.biz.R;

public class SearchTopicAdapter_ViewBinding implements Unbinder {
	@Deprecated
	@UiThread
	public SearchTopicAdapter_ViewBinding(SearchTopicAdapter target, View source) {
		this(target, source.getContext());
	}

	@UiThread
	public SearchTopicAdapter_ViewBinding(SearchTopicAdapter target, Context context) {
		target.radius = context.getResources().getDimensionPixelSize(R.dimen.search_keyword_pic_radius);
	}

	@Override
	@CallSuper
	public void unbind() {
	}
}

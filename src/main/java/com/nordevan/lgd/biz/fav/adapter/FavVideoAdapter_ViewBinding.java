/*
 * Fills FavVideoAdapter's smallRadius with news_small_image_radius in pixels when ButterKnife.bind
 * runs. The View constructor delegates to the Context one. unbind has nothing to release, since
 * only a resource value is assigned.
 */
package com.nordevan.lgd.biz.fav.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.nordevan.lgd.biz.R;

public class FavVideoAdapter_ViewBinding implements Unbinder {
	@UiThread
	@Deprecated
        public FavVideoAdapter_ViewBinding(FavVideoAdapter target, View source) {
		this(target, source.getContext());
	}

	@UiThread
        public FavVideoAdapter_ViewBinding(FavVideoAdapter target, Context context) {
		Resources res = context.getResources();
		target.smallRadius = res.getDimensionPixelSize(R.dimen.news_small_image_radius);
	}

	@Override
	@CallSuper
        public void unbind() {
	}
}

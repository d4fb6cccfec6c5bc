/*
 * Fills FavNewsAdapter's smallRadius and drawableTitle from resources when ButterKnife.bind runs
 * on the adapter and a view. The View constructor delegates to the Context one, which reads the
 * dimension in pixels and loads the drawable through ContextCompat. unbind has nothing to release,
 * since only resource values are assigned.
 */
package com.nordevan.lgd.biz.fav.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;

import butterknife.Unbinder;

import com.nordevan.lgd.biz.R;

public class FavNewsAdapter_ViewBinding implements Unbinder {
	@UiThread
	@Deprecated
        public FavNewsAdapter_ViewBinding(FavNewsAdapter target, View source) {
		this(target, source.getContext());
	}

	@UiThread
        public FavNewsAdapter_ViewBinding(FavNewsAdapter target, Context context) {
		Resources res = context.getResources();
		target.smallRadius = res.getDimensionPixelSize(R.dimen.news_small_image_radius);
		target.drawableTitle = ContextCompat.getDrawable(context, R.drawable.vip_tag_title);
	}

	@Override
	@CallSuper
        public void unbind() {
	}
}

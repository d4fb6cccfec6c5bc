/*
 * Resolves resources for HomeAdapter instead of binding views: three colours and a link drawable
 * are read from the context and written into the target's fields once, at construction. The
 * deprecated View overload only forwards the view's context. No views are held, so unbind has
 * nothing to release.
 */
package com.nordevan.lgd.quan.adapter;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;

import butterknife.Unbinder;

import com.nordevan.lgd.quan.R;

public class HomeAdapter_ViewBinding implements Unbinder {

    @Deprecated
    @UiThread
    public HomeAdapter_ViewBinding(HomeAdapter target, View source) {
        this(target, source.getContext());
    }

    @UiThread
    public HomeAdapter_ViewBinding(HomeAdapter target, Context context) {
        target.unfollowTextColor = ContextCompat.getColor(context, R.color.quan_unfollow_text_color);
        target.followTextColor = ContextCompat.getColor(context, R.color.quan_blue);
        target.voteTextColor = ContextCompat.getColor(context, R.color.quan_vote_text_color);
        target.drawableLink = ContextCompat.getDrawable(context, R.drawable.quan_link);
    }

    @Override
    @CallSuper
    public void unbind() {

    }
}

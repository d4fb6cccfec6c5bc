/*
 * Sets MyCommentAdapter's size field to the comment_avatar_size dimension in whole pixels, which
 * is what ButterKnife.bind relies on for the BindDimen field. The View-based constructor only
 * forwards the view's Context. unbind has nothing to release because no views are held.
 */
package com.nordevan.lgd.biz.comment.adapter;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.nordevan.lgd.biz.R;

public class MyCommentAdapter_ViewBinding implements Unbinder {

    @Deprecated
    @UiThread
    public MyCommentAdapter_ViewBinding(MyCommentAdapter target, View source) {
        this(target, source.getContext());
    }

    @UiThread
    public MyCommentAdapter_ViewBinding(MyCommentAdapter target, Context context) {
        target.size = context.getResources().getDimensionPixelSize(R.dimen.comment_avatar_size);
    }

    @Override
    @CallSuper
    public void unbind() {

    }
}

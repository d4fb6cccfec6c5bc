/*
 * Wires NewsCommentActivity's views: it sets the titleBar field and routes taps on the edit view
 * to clickEdit through a debouncing listener, and unbind undoes both so the view and the activity
 * stop referencing each other.
 */
package com.nordevan.lgd.biz.news.comment.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.view.titlebar.TitleBar;

public class NewsCommentActivity_ViewBinding implements Unbinder {
    private NewsCommentActivity target;

    private View editView;

    @UiThread
    public NewsCommentActivity_ViewBinding(final NewsCommentActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if titleBar is missing from the layout or has another
        // class.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
        view = Utils.findRequiredView(source, R.id.av_edit, "method 'clickEdit'");
        editView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickEdit();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        NewsCommentActivity target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;

        // Removing the listener drops the anonymous class's reference to the activity.
        editView.setOnClickListener(null);
        editView = null;
    }
}

/*
 * Binds and releases the two extra text views of SearchKeywordAdapter.SearchTopicViewHolder: the
 * constructor looks them up in the given view and keeps the holder so unbind can later null the
 * same fields.
 */
package com.nordevan.lgd.biz.search.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;

public class SearchKeywordAdapter$SearchTopicViewHolder_ViewBinding implements Unbinder {
    private SearchKeywordAdapter.SearchTopicViewHolder target;

    @UiThread
    public SearchKeywordAdapter$SearchTopicViewHolder_ViewBinding(SearchKeywordAdapter.SearchTopicViewHolder target,
                                                                  View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view is not a TextView, naming
        // the quoted field in its message.
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchKeywordAdapter.SearchTopicViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTime = null;
        target.tvDesc = null;
    }
}

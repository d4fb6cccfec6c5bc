/*
 * Connects the four view fields of VideoCommentAdapter.HeaderViewHolder, the description block
 * plus the header title and count, to views under the given root, and nulls them on unbind. A
 * missing id or a wrong view type fails in the constructor. Calling unbind a second time throws
 * IllegalStateException, because target is already null.
 */
package com.nordevan.lgd.biz.news.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;

public class VideoCommentAdapter$HeaderViewHolder_ViewBinding implements Unbinder {

    private VideoCommentAdapter.HeaderViewHolder target;

    @UiThread
    public VideoCommentAdapter$HeaderViewHolder_ViewBinding(VideoCommentAdapter.HeaderViewHolder target, View source) {
        this.target = target;
        target.tvDescContent = Utils.findRequiredViewAsType(source, R.id.tv_desc_content, "field 'tvDescContent'", TextView.class);
        target.layoutVideoDesc = Utils.findRequiredViewAsType(source, R.id.layout_video_desc, "field 'layoutVideoDesc'", LinearLayout.class);
        target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
        target.tvCommentCnt = Utils.findRequiredViewAsType(source, R.id.tv_comment_cnt, "field 'tvCommentCnt'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoCommentAdapter.HeaderViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping the reference first makes the null check above the single-use guard.
        this.target = null;

        target.tvDescContent = null;
        target.layoutVideoDesc = null;
        target.tvHeaderTitle = null;
        target.tvCommentCnt = null;
    }
}

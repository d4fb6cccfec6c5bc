/*
 * Extends the parent binding. The superclass constructor binds the inherited fields first, then
 * this class binds the subclass's app bar, comment box, content layout, coordinator and text view
 * and reads bottomHeight in pixels. unbind clears the subclass fields before delegating to the
 * superclass unbind.
 */
package com.nordevan.lgd.biz.news.detail;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;

public class VideoDetailActivityOldEx_ViewBinding extends VideoDetailActivityOld_ViewBinding {
    /**
     * Kept apart from the superclass's own target reference so each level can check and clear its
     * own.
     */
    private VideoDetailActivityOldEx target10;

    @UiThread
    public VideoDetailActivityOldEx_ViewBinding(VideoDetailActivityOldEx target10, View source) {
        super(target10, source);

        this.target10 = target10;

        target10.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", AppBarLayout.class);
        // The comment box is bound as a plain View, so no type check is made for it.
        target10.layoutCommentbox = Utils.findRequiredView(source, R.id.comment, "field 'layoutCommentbox'");
        target10.lyContent = Utils.findRequiredViewAsType(source, R.id.ly_content, "field 'lyContent'", LinearLayout.class);
        target10.constraintLayout = Utils.findRequiredViewAsType(source, R.id.coordinator, "field 'constraintLayout'", CoordinatorLayout.class);
        target10.tvVideoHot = Utils.findRequiredViewAsType(source, R.id.tv_video_hot, "field 'tvVideoHot'", TextView.class);

        Context context = source.getContext();
        Resources res = context.getResources();
        // The same dimension that @BindDimen names on the field, read as whole pixels.
        target10.bottomHeight = res.getDimensionPixelSize(R.dimen.bottom_comment_height);
    }

    @Override
    public void unbind() {
        VideoDetailActivityOldEx target10 = this.target10;
        // A second unbind throws here, before reaching super.unbind.
        if (target10 == null) throw new IllegalStateException("Bindings already cleared.");
        this.target10 = null;

        target10.appBar = null;
        target10.layoutCommentbox = null;
        target10.lyContent = null;
        target10.constraintLayout = null;
        target10.tvVideoHot = null;

        // Called last, so the inherited fields and listeners are released after the subclass's
        // own.
        super.unbind();
    }
}

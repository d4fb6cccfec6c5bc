/*
 * Binds PlaybackFragment's RecyclerView by id through ButterKnife's required-view lookup, which
 * throws if the view is absent or of another type, and clears it on unbind.
 */
package com.nordevan.lgd.fmtvlive.module.tvlive.playback;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevan.lgd.fmtvlive.R;

public class PlaybackFragment_ViewBinding implements Unbinder {
    private PlaybackFragment target;

    @UiThread
    public PlaybackFragment_ViewBinding(PlaybackFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PlaybackFragment target = this.target;
        // Only the first unbind succeeds, because target is set to null right after this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
    }
}

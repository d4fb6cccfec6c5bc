package com.nordevan.lgd.vsplay.ttlm;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A linear layout manager that turns one whole item at a time, as a pager does: a fling or drag
 * settles on the item nearest the centre, which is then the current position.
 */
public class TikTokLayoutManager extends LinearLayoutManager {

    private final PagerSnapHelper snapHelper = new PagerSnapHelper();

    public TikTokLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        if (view.getOnFlingListener() == null) {
            snapHelper.attachToRecyclerView(view);
        }
    }

    /** The adapter position of the item the list has settled on, or -1 when there is none. */
    public int getCurrentPosition() {
        View snapped = snapHelper.findSnapView(this);
        return snapped == null ? -1 : getPosition(snapped);
    }
}

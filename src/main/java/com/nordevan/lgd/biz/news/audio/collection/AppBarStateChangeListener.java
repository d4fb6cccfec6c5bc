package com.nordevan.lgd.biz.news.audio.collection;

import android.support.design.widget.AppBarLayout;

/**
 * Turns raw AppBarLayout offsets into three states and calls onStateChanged only when the new
 * state differs from the last one seen.
 */
public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    private State state = State.IDLE;
    /**
     * Overwrites the remembered state without calling onStateChanged; the next offset is then
     * compared against this value.
     */
    public void setState(AppBarStateChangeListener.State state){
        this.state = state;
    }

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        // Offset 0 is checked first, so a bar with zero scroll range always reads EXPANDED.
        // Collapsed means the absolute offset equals the total range, e.g. range 300 and offset
        // -300. Anything in between is IDLE.
        if (i == 0) {
            if (state != State.EXPANDED) {
                onStateChanged(appBarLayout, State.EXPANDED, i);
            }
            state = State.EXPANDED;
        } else if (Math.abs(i) - appBarLayout.getTotalScrollRange() == 0) {
            if (state != State.COLLAPSED) {
                onStateChanged(appBarLayout, State.COLLAPSED, i);
            }
            state = State.COLLAPSED;
        } else {
            if (state != State.IDLE) {
                onStateChanged(appBarLayout, State.IDLE, i);
            }
            state = State.IDLE;
        }
    }

    /**
     * Notifies listeners when the {@link AppBarLayout} has changed state.
     * @param appBarLayout the parent {@link AppBarLayout}
     * @param state the new state which can be {@link State#EXPANDED},
     *              {@link State#COLLAPSED}, or {@link State#IDLE}
     * @param verticalOffset the offset reported by {@link #onOffsetChanged}
     */
    public abstract void onStateChanged(AppBarLayout appBarLayout, State state, int verticalOffset);
}

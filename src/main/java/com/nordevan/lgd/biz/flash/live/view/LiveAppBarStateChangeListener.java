/*
 * Maps AppBarLayout offset changes to three states and calls onStateChanged only when the state
 * differs from the last one recorded. Offset 0 is EXPANDED, an offset whose magnitude equals the
 * total scroll range is COLLAPSED, anything between is IDLE; with a range of 300, offsets 0, -150
 * and -300 give EXPANDED, IDLE and COLLAPSED.
 */
package com.nordevan.lgd.biz.flash.live.view;

import android.support.design.widget.AppBarLayout;

public abstract class LiveAppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    /**
     * Starting at IDLE means a first offset partway up produces no callback, while a first offset
     * of 0 reports EXPANDED.
     */
    private State state = State.IDLE;
    private boolean enabled;

    public LiveAppBarStateChangeListener() {

    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        if (i == 0) {
            if (state != State.EXPANDED) {
                onStateChanged(appBarLayout, State.EXPANDED, i);
            }
            // The state is stored even when unchanged, so only transitions reach onStateChanged,
            // not every scroll pixel.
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

    public abstract void onStateChanged(AppBarLayout appBarLayout, State state, int verticalOffset);
}

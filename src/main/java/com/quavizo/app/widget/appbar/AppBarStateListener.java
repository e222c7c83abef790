/*
 * Subclasses are registered on an AppBarLayout and receive onStateChanged only when the state
 * changes, not on every offset change.
 */
package com.quavizo.app.widget.appbar;

import android.support.design.widget.AppBarLayout;

/**
 * Turns the app bar's offsets into states: EXPANDED at offset 0, COLLAPSED once the offset reaches
 * the whole scroll range, IDLE between. onStateChanged is called when the state changes.
 */
public abstract class AppBarStateListener implements AppBarLayout.OnOffsetChangedListener {

    public enum State {
        EXPANDED, COLLAPSED, IDLE
    }

    /**
     * Starts as IDLE, so a first offset of 0 reports EXPANDED but a first offset in the middle
     * reports nothing.
     */
    private State mCurrentState = State.IDLE;

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        State state;
        // verticalOffset is zero or negative as the bar scrolls up, so its absolute value is
        // compared; e.g. with a range of 300, -150 is IDLE and -300 is COLLAPSED.
        if (verticalOffset == 0) {
            state = State.EXPANDED;
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            state = State.COLLAPSED;
        } else {
            state = State.IDLE;
        }
        if (state != mCurrentState) {
            mCurrentState = state;
            onStateChanged(appBarLayout, state);
        }
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);
}

/*
 * Sorts each AppBarLayout offset into expanded, collapsed or in-between.
 * onOffsetChanged(AppBarLayout) runs on every offset, and onStateChanged runs only when the state
 * differs from the previous one.
 */
package net.welvetec.mixin.widget;

import android.support.design.widget.AppBarLayout;

/**
 * AppBarLayout 展开、折叠状态监听：每次偏移先回调 onOffsetChanged，状态变化时再回调 onStateChanged
 */
public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    /**
     * Starting at IDLE means the first offset of 0 reports EXPANDED right away.
     */
    private State mCurrentState = State.IDLE;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        State state;
        // For example, with a total scroll range of 300, an offset of 0 is EXPANDED, -300 is
        // COLLAPSED and -120 is IDLE.
        if (i == 0) {
            state = State.EXPANDED;
        } else if (Math.abs(i) >= appBarLayout.getTotalScrollRange()) {
            state = State.COLLAPSED;
        } else {
            state = State.IDLE;
        }
        // The per-offset hook runs before any state callback.
        onOffsetChanged(appBarLayout);
        if (state != mCurrentState) {
            mCurrentState = state;
            onStateChanged(appBarLayout, state);
        }
    }

    /**
     * Implementations decide what to do with EXPANDED, COLLAPSED or IDLE; this is called only when
     * the state actually changes.
     */
    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);

    /**
     * 偏移变化，需要时覆写
     */
    public void onOffsetChanged(AppBarLayout appBarLayout) {
    }
}

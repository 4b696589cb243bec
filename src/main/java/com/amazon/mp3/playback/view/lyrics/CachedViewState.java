package com.amazon.mp3.playback.view.lyrics;

/**
 * This singleton class caches the view state of a lyrics view, remembering the last state
 * that was not gone so that it can be restored when needed.
 */

public class CachedViewState {

    /**
     * Created lazily on first access; the check-then-create is not synchronized, so this assumes
     * callers stay on one thread.
     */
    private static CachedViewState sInstance;
    private ViewState mViewState;
    private ViewState mLastNonGoneState;

    public static CachedViewState getInstance() {
        if (sInstance == null) {
            sInstance = new CachedViewState();
        }
        return sInstance;
    }

    private CachedViewState() {
        mViewState = ViewState.GONE;
        mLastNonGoneState = ViewState.UNKNOWN;
    }

    /**
     * Returns the last cached non gone state.
     * @return the cached non gone state.
     */
    public ViewState getLastNonGoneState() {
        return mLastNonGoneState;
    }

    /**
     * Sets the current view state and caches it if it is non gone.
     * @param viewState ViewState.
     */
    public void setViewState(ViewState viewState) {
        mViewState = viewState;
        // GONE only updates the current state, so restoring after a hide yields whatever was shown
        // before it; UNKNOWN remains until a non-GONE state is first set.
        if (viewState != ViewState.GONE) {
            mLastNonGoneState = viewState;
        }
    }
}

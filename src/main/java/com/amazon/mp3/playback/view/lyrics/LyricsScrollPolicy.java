/*
 * Decides whether automatic lyric scrolling should hold back because the user is interacting. It
 * gets events both as a RecyclerView scroll listener and as a touch listener. A touch-down marks
 * the view as held, scrolling while held marks a user scroll, and when that scroll settles to idle
 * a five-second block begins. isScrollBlocked combines the three conditions, and resetScrollBlock
 * ends the timed block early.
 */
package com.amazon.mp3.playback.view.lyrics;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class LyricsScrollPolicy extends RecyclerView.OnScrollListener implements ScrollPolicy {
    private boolean mIsUserHoldsView = false;
    private boolean mIsUserScrolling = false;
    /**
     * Uptime in ms when the timed block began; 0 effectively disables the block once uptime
     * exceeds five seconds.
     */
    private long mAutoScrollingBlockStart = 0;
    private int mScrollState = RecyclerView.SCROLL_STATE_IDLE;

    /**
     * For example, a block started at 12,000 ms checked at 15,000 ms is 3000 ms old and still
     * active.
     */
    private boolean isTimedBlockActive() {
        return SystemClock.uptimeMillis() - mAutoScrollingBlockStart < 5000;
    }

    public boolean isScrollBlocked() {
        return mIsUserHoldsView || mIsUserScrolling || isTimedBlockActive();
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        mScrollState = newState;

        // The block starts when a finger-driven scroll, including any fling after it, comes to
        // rest.
        if (mIsUserScrolling && newState == RecyclerView.SCROLL_STATE_IDLE) {
            mIsUserScrolling = false;
            mAutoScrollingBlockStart = SystemClock.uptimeMillis();
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Only movement while a finger is down counts as user scrolling; programmatic scrolls
        // leave the flag alone.
        if (mIsUserHoldsView) mIsUserScrolling = true;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mIsUserHoldsView = true;
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            // Up, cancel and any other action release the hold; during a fling the scroll flag
            // stays set until onScrollStateChanged sees idle.
            case MotionEvent.ACTION_UP: case MotionEvent.ACTION_CANCEL:
            default:
                mIsUserHoldsView = false;
                if (mScrollState == RecyclerView.SCROLL_STATE_IDLE) mIsUserScrolling = false;
                break;
        }
        // Returning false leaves the event unconsumed, so the RecyclerView still scrolls.
        return false;
    }

    public void resetScrollBlock() {
        mAutoScrollingBlockStart = 0;
    }
}

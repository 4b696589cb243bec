/*
 * Pauses Picasso requests tagged with the given context while a RecyclerView is flinging and
 * resumes them once scrolling slows or stops. onScrollStateChanged pauses on SETTLING and resumes
 * on any other state. While paused, onScrolled measures vertical speed between calls and resumes
 * after two consecutive readings below 200 pixels per second.
 */
package com.amazon.music.picassoscrolllistener;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

/**
 * A {@link RecyclerView.OnScrollListener} to monitor {@link RecyclerView} scrolling and deferred load/pause for Picasso
 */
public class PicassoScrollListener extends RecyclerView.OnScrollListener {
    private final Picasso mPicasso;
    private final Context mContext;

    /**
     * pause() resets these fields, so each paused stretch starts its speed tracking from zero.
     */
    private float lastSpeed;
    private long lastScrollTimeMs;
    private boolean isPaused;

    /**
     * Construct a new {@link PicassoScrollListener}.
     * @param context The Android context.
     */
    public PicassoScrollListener(Context context) {
        mContext = context;
        mPicasso = Picasso.get();
    }

    /**
     * Pause Picasso.
     */
    private void pause() {
        lastSpeed = 0f;
        lastScrollTimeMs = 0;

        mPicasso.pauseTag(mContext);

        isPaused = true;
    }

    /**
     * Resume Picasso.
     */
    private void resume() {
        mPicasso.resumeTag(mContext);

        isPaused = false;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // SETTLING is the fling after the finger lifts; idle or dragging resumes only if a pause
        // is in effect.
        if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
            pause();
        } else if (isPaused){
            resume();
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (!isPaused) {
            return;
        }

        long currentTimeMs = System.currentTimeMillis();

        // Speed is in pixels per second: dy 5 over 20 ms gives 250. The first call after a pause
        // measures against time 0, so its near-zero reading only seeds lastSpeed. Two calls in the
        // same millisecond give Infinity or NaN, which never passes the check below.
        final float dysdt = Math.abs((dy * 1000f) / (currentTimeMs - lastScrollTimeMs));
        // Resumes only when the previous and the current readings are both below 200 and the
        // previous one is above zero.
        if (lastSpeed > 0f && lastSpeed < 200f && dysdt < 200f) {
            resume();
        }

        lastSpeed = dysdt;
        lastScrollTimeMs = currentTimeMs;
    }
}

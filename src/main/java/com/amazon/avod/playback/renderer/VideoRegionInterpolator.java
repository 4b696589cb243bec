/*
 * Moves a video region toward a target on one shared scheduled thread. setTarget either reports
 * the target at once or schedules a fixed-rate task that reports one interpolated region per tick,
 * and report stores each region as the current one before passing it to the listener. The instance
 * lock guards all state; the public methods and the scheduled task both take it, and
 * cancelAnimation runs only while it is held.
 */
package com.amazon.avod.playback.renderer;

import com.amazon.avod.media.playback.util.VideoRegion;
import com.google.common.base.Preconditions;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

/**
 * Moves the video region of a renderer to a new target, either at once or animated: the listener then gets
 * {@link #ANIMATION_STEPS} intermediate regions over {@link #ANIMATION_DURATION_MILLIS}, the last being the
 * target. A new target cancels an animation in progress and starts from the region last reported.
 */
public class VideoRegionInterpolator {
    static final long ANIMATION_DURATION_MILLIS = 300;
    static final int ANIMATION_STEPS = 15;

    /** Receives each region the video should take. */
    public interface VideoRegionChangeListener {
        void onVideoRegionChanged(VideoRegion newRegion);
    }

    private final ScheduledExecutorService mExecutor;
    private VideoRegionChangeListener mListener;
    private VideoRegion mCurrentRegion;
    private ScheduledFuture<?> mAnimation;

    public VideoRegionInterpolator() {
        // A daemon thread, so a pending animation does not keep the process alive.
        this(Executors.newSingleThreadScheduledExecutor(runnable -> {
            final Thread thread = new Thread(runnable, "VideoRegionInterpolator");
            thread.setDaemon(true);
            return thread;
        }));
    }

    VideoRegionInterpolator(@Nonnull final ScheduledExecutorService executor) {
        mExecutor = Preconditions.checkNotNull(executor, "executor");
    }

    public synchronized void setListener(@Nonnull final VideoRegionChangeListener listener) {
        mListener = Preconditions.checkNotNull(listener, "listener");
    }

    /** Sets the region the video has now, without notifying the listener. */
    public synchronized void setInitialRegion(@Nonnull final VideoRegion region) {
        cancelAnimation();
        mCurrentRegion = Preconditions.checkNotNull(region, "region");
    }

    /**
     * Moves the video to the target region, animated or at once. Without a known current region the move is
     * always immediate.
     */
    public synchronized void setTarget(@Nonnull final VideoRegion target, final boolean animate) {
        Preconditions.checkNotNull(target, "target");
        cancelAnimation();
        if (!animate || mCurrentRegion == null) {
            report(target);
            return;
        }
        final VideoRegion start = mCurrentRegion;
        final int[] step = {0};
        final ScheduledFuture<?>[] self = new ScheduledFuture<?>[1];
        // The task needs the instance lock, which setTarget still holds, so its first run waits
        // until self[0] and mAnimation are both set.
        self[0] = mAnimation = mExecutor.scheduleAtFixedRate(() -> {
            synchronized (VideoRegionInterpolator.this) {
                // A run that was already waiting for the lock when a newer target or
                // setInitialRegion replaced this animation does nothing, because cancel(false)
                // does not stop such a run.
                if (mAnimation != self[0]) {
                    return;
                }
                step[0]++;
                // Step 1 gives 1/15 and step 15 gives 1, which reports the exact target. With no
                // initial delay and a 300 / 15 = 20 ms period, the fifteen reports span 280 ms.
                final float factor = Math.min(1f, step[0] / (float) ANIMATION_STEPS);
                report(factor >= 1f ? target : start.interpolate(target, factor));
                if (factor >= 1f) {
                    cancelAnimation();
                }
            }
        }, 0, ANIMATION_DURATION_MILLIS / ANIMATION_STEPS, TimeUnit.MILLISECONDS);
    }

    /**
     * The current region is updated even with no listener, so a later animation starts from it.
     * The listener runs under the lock: on the executor thread for animation steps, and on the
     * caller's thread otherwise.
     */
    private void report(final VideoRegion region) {
        mCurrentRegion = region;
        if (mListener != null) {
            mListener.onVideoRegionChanged(region);
        }
    }

    private void cancelAnimation() {
        if (mAnimation != null) {
            mAnimation.cancel(false);
            mAnimation = null;
        }
    }
}

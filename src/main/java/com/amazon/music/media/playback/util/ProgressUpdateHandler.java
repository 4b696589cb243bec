package com.amazon.music.media.playback.util;

import com.amazon.music.media.playback.OnPlayStateChangedListener;
import com.amazon.music.media.playback.PlaybackController;

import org.apache.commons.lang3.Validate;

/**
 * Helper class to manage updates to a progress bar during playback. The constructor takes a rate in milliseconds
 * for position updates, which should not be smaller than a framerate. Also has a boolean toggle to determine if the
 * timer should be enabled or not. This is used to minimize the work done while the SeekBar used for updates is not
 * visible. onPositionChanged() has a number of conditions to determine when/if it should fire.
 */
public class ProgressUpdateHandler {

    /**
     * Callback specific to progress update handler
     */
    public interface OnPositionChangedListener {
        /**
         * Callback to signal position change
         * @param newPosition The new playback position
         */
        void onPositionChanged(long newPosition);
    }

    /**
     * Guards pending, positionChanged and lastPosition, which are touched both from the
     * main-thread timer and from callers of setEnabled and getPositionMillis.
     */
    private final Object lock = new Object();

    private final PlaybackController playbackController;
    private final long updateInterval;
    private final OnPositionChangedListener callback;
    /**
     * Volatile so it can be read without the lock, but every write here happens under lock
     * together with listener registration.
     */
    private volatile boolean enabled;
    private boolean pending;
    private boolean positionChanged;
    private long lastPosition;

    private final OnPlayStateChangedListener listener = new OnPlayStateChangedListener() {
        @Override
        public void onPlayStateChanged() {
            // A play-state change may leave position unchanged (e.g. paused after a seek), so the
            // position is sampled once more before deciding to schedule.
            checkTimer(true);
        }
    };

    private final Runnable timerCallback = new Runnable() {
        @Override
        public void run() {
            final long pos;
            final boolean callUpdate;

            synchronized (lock) {
                // Cleared first so that the checkTimer call below can post the next tick; if it
                // stayed true, the loop would stop for good.
                pending = false;
                if (!enabled) {
                    // Disabled while a tick was queued: the tick is dropped and no new one is
                    // posted, which ends the loop.
                    return;
                }
                pos = getPositionMillis();
                callUpdate = positionChanged;
                positionChanged = false;
                // Records the position just read, so the next read only flags a change if it
                // differs from the one reported now.
                lastPosition = pos;
                checkTimer(false);
            }

            // The listener is called outside the lock, so a callback that re-enters this class or
            // blocks cannot hold up other threads waiting on lock.
            if (callUpdate) {
                onUpdate(pos);
            }
        }
    };

    /**
     * Constructs a new ProgressUpdateHandler based on the provided PlaybackController.
     * @param playbackController The PlaybackController the updater will interact with.
     * @param updateInterval The update interval in milliseconds between updates
     * @param callback The PositionChangedListener to notify of updates (can be null)
     * @throws NullPointerException if playbackController is null
     */
    public ProgressUpdateHandler(PlaybackController playbackController, long updateInterval,
                                 OnPositionChangedListener callback) {
        this.playbackController = Validate.notNull(playbackController);
        this.callback = callback;
        if (updateInterval <= 0) {
            // A zero or negative interval would post back-to-back ticks; in non-strict mode this
            // only logs and then falls back to one second.
            StrictMode.crashIfStrict("updateInterval should be positive, not: " + updateInterval);
            this.updateInterval = 1000; // Reasonable default
        } else {
            this.updateInterval = updateInterval;
        }
    }

    /**
     * Posts one delayed tick only when enabled and none is pending, so at most one timerCallback
     * is ever queued.
     */
    private void checkTimer(boolean checkPosition) {
        synchronized (lock) {
            if (enabled && !pending) {
                // Position is only treated as static when the status says it is not moving and
                // speed is exactly 1.0; any other speed keeps ticking.
                if (!playbackController.getPlayStatus().isPositionChanging()
                        && playbackController.getPlaybackSpeed() == 1.0f) {
                    // Position is not advancing on its own, re-check current position if asked and see if it changed.
                    if (checkPosition) {
                        // Called for its side effect of setting positionChanged; the returned
                        // value is unused.
                        getPositionMillis();
                    }
                    if (!positionChanged) {
                        return;
                    }
                }
                // Set before posting so a concurrent checkTimer under the same lock cannot queue a
                // second tick.
                pending = true;
                ThreadUtils.postOnMainThreadDelayed(timerCallback, updateInterval);
            }
        }
    }

    /**
     * Threadsafe update of position data.  Specifically sets the positionChanged flag if the position has been updated.
     * @return The updated playback position
     */
    public final long getPositionMillis() {
        synchronized (lock) {
            long newPos = playbackController.getPositionMillis();
            // Compared against the position last delivered by a tick, not the last one read, so
            // repeated reads between ticks keep the flag set.
            if (lastPosition != newPos) {
                positionChanged = true;
            }
            return newPos;
        }
    }

    /**
     * This is called when a timer is set to update and one of the criteria are met:
     * 1) Timer is enabled
     * 2) No timer has already been set
     * 3) Position has changed
     *
     * @param pos Playback position in millis
     */
    protected void onUpdate(long pos) {
        if (callback != null) {
            // A failing listener is logged (or crashes in strict mode) but does not break the
            // timer, since scheduling has already happened.
            try {
                callback.onPositionChanged(pos);
            } catch (Exception ex) {
                StrictMode.crashIfStrict("Crash in onUpdate(" + pos + ")", ex);
            }
        }
    }

    /**
     * Sets the progress update timer to be enabled/disabled
     * @param enabled If true, timer will start, and if false, is disabled
     */
    public final void setEnabled(boolean enabled) {
        synchronized (lock) {
            // Ignores repeated calls with the same value, so the listener is never added twice or
            // removed when not added.
            if (this.enabled != enabled) {
                this.enabled = enabled;
                if (enabled) {
                    playbackController.addOnPlayStateChangedListener(listener);
                    // Starts the tick loop right away; when disabling, any queued tick is not
                    // cancelled but returns early on its enabled check.
                    checkTimer(false);
                } else {
                    playbackController.removeOnPlayStateChangedListener(listener);
                }
            }
        }
    }
}

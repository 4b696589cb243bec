package com.amazon.music.media.playback.player.impl;

import com.amazon.music.media.playback.ChangeReason;
import com.amazon.music.media.playback.ControlSource;
import com.amazon.music.media.playback.player.PositionTracker;
import com.amazon.music.media.playback.util.Clock;
import com.amazon.music.media.playback.util.ThreadUtils;

import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.Validate;

/**
 * This class provides state and logic that can be used by player
 * implementations to facilitate fast forward and rewind operations.
 *
 * @param <ITEM> the type of playable items that this handler can manage
 */
public abstract class PlaybackSpeedHandler<ITEM> {
    /**
     * Skip interval between chunks
     */
    private static final long SEEK_PERIOD_MILLIS = TimeUnit.SECONDS.toMillis(1) / 2;

    private ControlSource controlSource;
    private ITEM currentItem;
    private float fastForwardSpeed = 4F;
    private float rewindSpeed = -4F;
    private PositionTracker positionTracker = new PositionTracker();
    /**
     * Runs on the main thread. Each pass performs at most one seek and reposts itself every
     * SEEK_PERIOD_MILLIS until the trick-play speed ends.
     */
    private final Runnable updateHandler = new Runnable() {
        @Override
        public void run() {
            // Removes any pending copy of this runnable first, so a direct call from fastForward
            // or rewind cannot leave two loops posted.
            ThreadUtils.cancelOnMainThread(this);

            // The tracker projects position from its stored time and run speed, so each pass sees
            // about SEEK_PERIOD_MILLIS * speed of movement, e.g. 500 * 4 = 2000 ms.
            long position = positionTracker.getCurrentPosition();
            float runSpeed = positionTracker.getRunSpeed();

            if (runSpeed > 1F) {
                // With a 60000 ms item at speed 4, seeking stops from 58000 ms and the loop drops
                // to normal speed from 56000 ms.
                long endFwdSeekPos = getEndSeekPositionMillis(1);
                long endLastFwdSeekPos = getEndSeekPositionMillis(2);

                // seek again for fast forward
                if (position < endFwdSeekPos) {
                    seekToMillis(currentItem, position, ChangeReason.FAST_FORWARD, controlSource);
                }
                // Post subsequent messages
                if (position < endLastFwdSeekPos) {
                    ThreadUtils.postOnMainThreadDelayed(this, SEEK_PERIOD_MILLIS);
                }
                // Close to the end: go back to normal speed
                else {
                    // Reverts to 1F two steps before the end so fast forward never seeks past the
                    // item's duration.
                    positionTracker.setRunSpeed(1F);
                    onRunSpeedChanged(currentItem, 1F);
                }
            }
            else if (runSpeed < 0) {
                // Rewind by looping until we get to zero,
                // seeking once per period until we exhaust the position
                if (position > 0) {
                    seekToMillis(currentItem, position, ChangeReason.REWIND, controlSource);
                    ThreadUtils.postOnMainThreadDelayed(this, SEEK_PERIOD_MILLIS);
                }
                // Start playback
                else {
                    // Clamps to 0 because the projected position can go negative on the last
                    // rewind step.
                    seekToMillis(currentItem, 0L, ChangeReason.REWIND, controlSource);
                    positionTracker.setRunSpeed(1F);
                    onRunSpeedChanged(currentItem, 1F);
                }
            }
        }
    };

    /**
     * Returns the position this many seek steps before the end, floored at 0 for short items. It
     * always uses fastForwardSpeed, so it applies only to forward seeking.
     */
    private long getEndSeekPositionMillis(int numSeekStepsBeforeEnd) {
        return Math.max(0L, getDurationMillis(currentItem) -
                (long) (numSeekStepsBeforeEnd * SEEK_PERIOD_MILLIS * fastForwardSpeed));
    }

    protected abstract long getCurrentPositionMillis(ITEM item);
    protected abstract long getDurationMillis(ITEM item);
    protected abstract void seekToMillis(ITEM item, long positionMillis, ChangeReason reason, ControlSource source);
    protected abstract void onRunSpeedChanged(ITEM item, float newSpeed);

    /**
     * The tracker starts at normal speed. The speed checks throughout this class treat 1F as "not
     * trick playing".
     */
    public PlaybackSpeedHandler() {
        positionTracker.setRunSpeed(1F);
    }

    /**
     * Sets the speed used when fast forwarding or rewinding
     *
     * @param fastForwardSpeed a speed greater than 1F
     * @param rewindSpeed a speed less than 0F
     */
    public void setSpeeds(float fastForwardSpeed, float rewindSpeed) {
        // The speed checks use > 1F for fast forward and < 0F for rewind, so values outside these
        // ranges would be misread as normal speed.
        if (fastForwardSpeed <= 1F || rewindSpeed >= 0F) {
            throw new IllegalArgumentException(
                    "Illegal params for setSpeeds(): fastForwardSpeed: " + fastForwardSpeed +
                    ", rewindSpeed: " + rewindSpeed);
        }

        this.fastForwardSpeed = fastForwardSpeed;
        this.rewindSpeed = rewindSpeed;

        // Update our current speed if we are currently fast forwarding or rewinding.
        float currentSpeed = positionTracker.getRunSpeed();

        // Only the tracker speed is updated here. onRunSpeedChanged is not called.
        if (currentSpeed > 1F) {
            positionTracker.setRunSpeed(fastForwardSpeed);
        }
        else if (currentSpeed < 0F) {
            positionTracker.setRunSpeed(rewindSpeed);
        }
    }

    /*
     * Fast forward and rewind work by seeking repeatedly, once every SEEK_PERIOD_MILLIS.
     */
    public void fastForward(ControlSource source) {
        // Ignored if already fast forwarding or if there is no item. The control source is
        // recorded only when fast forward actually starts.
        if (positionTracker.getRunSpeed() > 1F || currentItem == null) {
            return;
        } else {
            controlSource = Validate.notNull(source);
        }

        final long currentPositionMillis = getCurrentPositionMillis(currentItem);

        // Jump to normal speed if we are in the last bits trying to fwd
        if (currentPositionMillis >= getEndSeekPositionMillis(2)) {
            normalSpeed();
        }
        else {
            // Reset the tracker to the current position
            positionTracker.set(
                    currentPositionMillis,
                    Clock.now() - SEEK_PERIOD_MILLIS,
                    fastForwardSpeed);

            // Notify about the speed change
            onRunSpeedChanged(currentItem, fastForwardSpeed);

            // Start the periodic seek loop
            updateHandler.run();
        }
    }

    public long getPositionMillis() {
        return positionTracker.getCurrentPosition();
    }

    public float getPlaybackSpeed() {
        return positionTracker.getRunSpeed();
    }

    public void normalSpeed() {
        if (positionTracker.getRunSpeed() != 1F) {
            ThreadUtils.cancelOnMainThread(updateHandler);
            positionTracker.setRunSpeed(1F);
            onRunSpeedChanged(currentItem, 1F);
        }
    }

    public void rewind(ControlSource source) {
        // Ignored if already rewinding or if there is no item. Switching from fast forward to
        // rewind is allowed.
        if ((positionTracker.getRunSpeed() < 0F) || currentItem == null) {
            return;
        }
        else {
            controlSource = Validate.notNull(source);
        }

        final long currentPositionMillis = getCurrentPositionMillis(currentItem);

        // Already at or before the start, so there is nothing to rewind.
        if (currentPositionMillis <= 0) {
            normalSpeed();
        }
        else {
            // Reset the tracker to the current position
            positionTracker.set(
                    currentPositionMillis,
                    Clock.now() - SEEK_PERIOD_MILLIS,
                    rewindSpeed);

            // Notify about the speed change
            onRunSpeedChanged(currentItem, rewindSpeed);

            // Start the periodic seek loop
            updateHandler.run();
        }
    }

    /**
     * The item is compared by reference. A new item resets the speed to 1F and stops the loop
     * without calling onRunSpeedChanged.
     */
    public void setCurrentItem(ITEM currentItem) {
        if (this.currentItem != currentItem) {
            this.currentItem = currentItem;
            positionTracker.setRunSpeed(1F);
            ThreadUtils.cancelOnMainThread(updateHandler);
        }
    }
}

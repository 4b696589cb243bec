package com.amazon.music.voice.ui.util;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.apache.commons.lang3.Validate;

/**
 * Animates a value between two positions using a Handler and a Runnable instead of a
 * ValueAnimator. Unlike ValueAnimator, DynamicAnimator can animate towards a value that
 * keeps on changing, as long as the speed is not too high.
 */
public class DynamicAnimator {

    /**
     * Updates are posted to the main looper, so the callback always runs on the main thread.
     */
    private final Handler mHandler;
    private final float mMaxSpeed;
    private final int mUpdateInterval;
    private final Callback mCallback;
    private float mTargetPosition;
    private float mCurrentPosition;
    private float mVelocity;
    private boolean mAnimate;
    private boolean mMessagePosted;
    private long mLastUpdateTime;
    private final Runnable mAnimationRunner = new Runnable() {
        @Override
        public void run() {
            // This is cleared before animate() may post again, so setTargetPosition and setAnimate
            // can schedule a new step once this one has run.
            mMessagePosted = false;
            if (mAnimate) {
                animate();
            }
        }
    };

    /**
     * Constructs a position animator with the given Callback and parameters. The target
     * position and the current position are initialized to zero. See the documentation for
     * the Callback interface for more information.
     *
     * @param callback    The Callback to update positions to.
     * @param maxVelocity The maximum animation speed in units per millisecond.
     * @param interval    The delay between position updates in milliseconds.
     */
    public DynamicAnimator(final Callback callback,
                           final float maxVelocity,
                           final int interval) {
        mHandler = new Handler(Looper.getMainLooper());
        Validate.notNull(callback);
        Validate.isTrue(maxVelocity > 0.0f);
        Validate.isTrue(interval > 0);
        mCallback = callback;
        mMaxSpeed = maxVelocity;
        mUpdateInterval = interval;
    }

    /**
     * Update the current position by the given amount of time.
     *
     * @param elapsed The number of milliseconds to advance the position by.
     */
    private void advanceMillis(final long elapsed) {
        // Moves at most maxSpeed times elapsed per step, and snaps to the target once it lies
        // within that distance. For example, at speed 0.5 and 16 ms the step is 8 units, so from 0
        // toward 5 it lands exactly on 5.
        final float diff = mMaxSpeed * elapsed;
        if (mCurrentPosition < mTargetPosition - diff) {
            mVelocity = mMaxSpeed;
            setPosition(mCurrentPosition + diff);
        } else if (mCurrentPosition > mTargetPosition + diff) {
            mVelocity = -mMaxSpeed;
            setPosition(mCurrentPosition - diff);
        } else {
            mVelocity = 0.0f;
            setPosition(mTargetPosition);
        }
    }

    /**
     * Update the current position if necessary and post an animation update, if necessary.
     */
    private void animate() {
        final long currentTime = SystemClock.elapsedRealtime();
        // The gap is measured in real time, so a late or delayed post moves further in one step
        // and the speed stays the same.
        final long delta = currentTime - mLastUpdateTime;
        advanceMillis(delta);
        mLastUpdateTime = currentTime;
        // if we haven't reached our target value yet, post an update for next time
        if (mCurrentPosition != mTargetPosition || mVelocity != 0.0f) {
            mMessagePosted = true;
            mHandler.postDelayed(mAnimationRunner, mUpdateInterval);
        }
    }

    /**
     * Sets the current position (dispatches to callback if appropriate).
     *
     * @param value The new position.
     */
    private void setPosition(final float value) {
        // if the position has changed, dispatch an update
        if (mCurrentPosition != value) {
            final float oldPos = mCurrentPosition;
            mCurrentPosition = value;
            mCallback.onPositionChanged(oldPos, value);
        }
    }

    /**
     * Returns the current position.
     */
    public float getCurrentPosition() {
        return mCurrentPosition;
    }

    /**
     * Returns the current target position.
     */
    public float getTargetPosition() {
        return mTargetPosition;
    }

    /**
     * Returns the current animation velocity.
     */
    public float getVelocity() {
        return mVelocity;
    }

    /**
     * Turns position animation on or off.
     *
     * @param animate Whether animation should be enabled.
     */
    public void setAnimate(final boolean animate) {
        // if we are turning animation on, dispatch an immediate update.
        if (mAnimate != animate) {
            mAnimate = animate;
            // The clock is reset first so the time spent off does not count as one large jump.
            if (animate && !mMessagePosted) {
                mLastUpdateTime = SystemClock.elapsedRealtime();
                animate();
            }
        }
    }

    /**
     * Sets the animation target position. The current position will start moving to it, as
     * long as the animator is enabled and the maximum velocity is not exceeded.
     *
     * @param pos The position to animate towards.
     */
    public void setTargetPosition(final float pos) {
        mTargetPosition = pos;
        // if animation is on and we don't have another update is scheduled, schedule one
        if (mAnimate && !mMessagePosted) {
            mLastUpdateTime = SystemClock.elapsedRealtime();
            animate();
        }
    }

    /**
     * Moves the current position to the given position immediately, without animating.
     *
     * @param pos The position to move to.
     */
    public void snapToPosition(final float pos) {
        // set target and current position at once
        mTargetPosition = pos;
        // Snapping does not cancel a pending post; the next step finds no distance left and stops.
        mVelocity = 0.0f;
        setPosition(mTargetPosition);
    }

    public interface Callback {
        /**
         * Called when the current position changes, either during animation or through
         * snapToPosition.
         *
         * @param oldPosition The previous position.
         * @param newPosition The new position.
         */
        void onPositionChanged(float oldPosition, float newPosition);
    }

}

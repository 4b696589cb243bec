package com.amazon.music.skyfire.ui.managers;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;

/**
 * Manages ObjectAnimator's lifecycle.
 * Encapsulates the details on the underlying animator and provides the basic
 * functions to setup and run the animations.
 * Should be only used with primitive values.
 */
public class ObjectAnimatorManager {

    private enum ValueType {
        FLOAT,
        INT;
    }

    private ObjectAnimator animator;

    private Animator.AnimatorListener animatorListener;
    private TimeInterpolator interpolator;
    private long totalDurationMs;
    private Object target;
    private String propertyName;
    private ObjectAnimatorManager.ValueType valueType;

    private int[] intValues;
    private float[] floatValues;

    /**
     * Default constructor.
     * @param target The object whose property is to be animated.
     *               This object should have a public method on it called setName(), where name is the value of the
     *               propertyName parameter.
     * @param propertyName The name of the property being animated.
     */
    public ObjectAnimatorManager(Object target, String propertyName) {
        this.target = target;
        this.propertyName = propertyName;
        // Two-element defaults make the animator go from 0 to 0 if no values are set before
        // start().
        this.intValues = new int[]{0, 0}; // 0, by default.
        this.floatValues = new float[]{0f, 0f}; // 0, by default.
    }

    /**
     * Recreates underlying animator based on the current values.
     * Stops previously running animator if any.
     */
    private void recreateAnimator() {
        stop();

        // With neither setter called, valueType is null and the int path is taken.
        if(valueType == ValueType.FLOAT) {
            animator = ObjectAnimator.ofFloat(target, propertyName, floatValues);
        } else {
            animator = ObjectAnimator.ofInt(target, propertyName, intValues);
        }

        // Duration, interpolator and listener are read at each start, so changes made by the
        // setters apply from the next start(), not to a running animation.
        animator.setDuration(totalDurationMs);
        if (interpolator != null) {
            animator.setInterpolator(interpolator);
        }
        if (animatorListener != null) {
            animator.addListener(animatorListener);
        }

    }

    /**
     * Sets the duration for the underlying animator.
     * @param ms Total number of milliseconds for animation to last.
     */
    public void setDuration(long ms) {
        totalDurationMs = ms;
    }

    /**
     * Set float values for animation.
     * Overrides the values set by setIntValues. Doesn't have effect
     * if called after the animator has started
     */
    public void setFloatValues(float... values) {
        // The array is stored as given, so later changes by the caller to that array show up at
        // the next start().
        floatValues = values;
        valueType = ValueType.FLOAT;
    }

    /**
     * Set int values for animation.
     * Overrides the values set by setFloatValues. Doesn't have effect
     * if called after the animator has started.
     */
    public void setIntValues(int... values) {
        intValues = values;
        valueType = ValueType.INT;
    }

    /**
     * Interpolator for the underlying animator.
     */
    public void setInterpolator(TimeInterpolator interpolator) {
        this.interpolator = interpolator;
    }

    /**
     * Sets animator listener.
     */
    public void setListener(Animator.AnimatorListener animatorListener) {
        this.animatorListener = animatorListener;
    }

    /**
     * Starts the underlying animator.
     */
    public void start() {
        // Each start cancels any current animation and begins from the first value again, rather
        // than from where it stopped.
        recreateAnimator();
        animator.start();
    }

    /**
     * Stops the underlying animator.
     */
    public void stop() {
        if(animator != null) {
            // Listeners are removed before cancel, so the listener receives no onAnimationCancel
            // or onAnimationEnd for an animation stopped here.
            animator.removeAllListeners();
            animator.cancel();
            animator = null;
        }
    }
}

package com.amazon.mp3.view;

/**
 * Provides a set of callbacks which allow tracking swipe events.
 */
public interface OnSwipeEventListener {

    /**
     * Called when a swipe occurs in the rightward direction.
     * @param distance Swiped distance to the right
     */
    public void onSwipeRight(float distance);

    /**
     * Called when a swipe occurs in the leftward direction.
     * @param distance Swiped distance to the left
     */
    public void onSwipeLeft(float distance);

    /**
     * Called when a swipe occurs in the upward direction.
     * @param distance Swiped distance upward
     */
    public void onSwipeUp(float distance);

    /**
     * Called when a swipe occurs in the downward direction.
     * @param distance Swiped distance downward
     */
    public void onSwipeDown(float distance);
}

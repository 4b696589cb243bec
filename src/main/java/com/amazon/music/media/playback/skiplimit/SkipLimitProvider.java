package com.amazon.music.media.playback.skiplimit;

/**
 * Keeps the number of skips the listener has left on a skip-limited (free tier) queue.
 */
public interface SkipLimitProvider {

    /**
     * Set the number of remaining skips.
     */
    void setCount(int newCount);

    /**
     * @return the number of skips remaining.
     */
    int getCount();

    /**
     * Use up one skip.
     */
    void decrement();

    /**
     * Called each time the listener skips, before the count is checked.
     */
    void onSkip();
}

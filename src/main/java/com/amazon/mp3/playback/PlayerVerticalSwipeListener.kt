package com.amazon.mp3.playback

/**
 * Listener for vertical swipes on the player
 */
interface PlayerVerticalSwipeListener {
    /**
     * Called once for each recognised upward or downward swipe.
     */
    fun onSwipeUp()
    fun onSwipeDown()
}

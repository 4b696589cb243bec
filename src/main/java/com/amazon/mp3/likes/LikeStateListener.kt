package com.amazon.mp3.likes

/**
 * Callback invoked when the track with the given ASIN is disliked.
 */
public interface LikeStateListener {
    /**
     * Passes the ASIN of the track the user disliked.
     */
    public fun onDislike(asin: String);

    companion object {
    }
}

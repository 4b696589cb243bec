/*
 * Callback with one method for each of the two thumbs ratings a track can receive.
 */
package com.amazon.mp3.view;

public interface TrackRatingListener {

    void onThumbsUp();

    void onThumbsDown();
}

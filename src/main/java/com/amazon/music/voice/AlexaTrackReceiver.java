/*
 * Receives track URLs with tokens to play now, queue, or clear.
 */
package com.amazon.music.voice;

public interface AlexaTrackReceiver {
    void playTrack(String url, String token);

    void enqueueTrack(String url, String token);

    void clearQueue();
}

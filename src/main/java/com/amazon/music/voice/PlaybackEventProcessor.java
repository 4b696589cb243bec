/*
 * Fans each AudioPlayer callback out to registered callbacks, calling them in the order they were
 * added.
 */
package com.amazon.music.voice;

import com.amazon.alexa.voice.core.AudioPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * A PlaybackEventProcessor collects audio player callbacks
 * and rebroadcasts them to every registered callback.
 */
public class PlaybackEventProcessor implements AudioPlayer.Callback{
    /**
     * Callbacks are never removed and duplicates are kept, so a callback added twice is notified
     * twice for each event. addCallback must not run inside a notification, because changing the
     * list while it is iterated throws ConcurrentModificationException.
     */
    private final List<AudioPlayer.Callback> callbacks = new ArrayList<>();

    public void addCallback(final AudioPlayer.Callback callback) {
        callbacks.add(callback);
    }

    @Override
    public void onPlaybackEnded() {
        // If a callback throws, the loop stops and the callbacks after it miss this event.
        for(final AudioPlayer.Callback callback : callbacks){
            callback.onPlaybackEnded();
        }
    }

    @Override
    public void onPlaybackError(final Throwable error) {
        for(final AudioPlayer.Callback callback : callbacks){
            // Every callback receives the same Throwable instance.
            callback.onPlaybackError(error);
        }
    }
    
    @Override
    public void onPlaybackIdle() {
        for(final AudioPlayer.Callback callback : callbacks){
            callback.onPlaybackIdle();
        }
    }

    @Override
    public void onPlaybackPaused() {
        for(final AudioPlayer.Callback callback : callbacks){
            callback.onPlaybackPaused();
        }
    }

    @Override
    public void onPlaybackReady() {
        for(final AudioPlayer.Callback callback : callbacks){
            callback.onPlaybackReady();
        }
    }
    @Override
    public void onPlaybackStarted() {
        for(final AudioPlayer.Callback callback : callbacks){
            callback.onPlaybackStarted();
        }
    }

    @Override
    public void onPlayerBuffering() {
        for(final AudioPlayer.Callback callback : callbacks){
            callback.onPlayerBuffering();
        }
    }
}

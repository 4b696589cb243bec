/*
 * Listens to an ExoPlayer and forwards each state change and each error to a state callback. It
 * also sends streaming milestones to a metric callback when one is given. Two flags shape the
 * milestones: started turns true at the first ready state while playing, and stopped turns true at
 * the end or at an error before the start. Once stopped is set, no more buffered or stopped events
 * are sent.
 */
package com.amazon.music.playback.player;

import com.amazon.music.playback.errors.LogHelper;
import com.amazon.music.playback.metrics.PlayerMetricEventCallback;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.LoggerFactory;

/**
 * Turns the ExoPlayer's state changes into the controller's state callback and the streaming
 * metrics: started (first ready while playing), buffered (buffering again after the start),
 * stopped (ended) and failed to start (an error before the start).
 */
public class ExoPlayerEventListener implements Player.EventListener {
    static final String ATTRIBUTE_ERROR = "error";
    static final String ATTRIBUTE_PLAYBACK_STATE = "playbackState";

    private final LogHelper logger = new LogHelper(LoggerFactory.getLogger(ExoPlayerEventListener.class.getSimpleName()));
    private final MediaPlaybackStateCallback stateCallback;
    private final PlayerMetricEventCallback metricCallback;
    /**
     * LiveExoPlayer makes a fresh listener for each load, so these flags cover one stream.
     */
    private boolean started;
    private boolean stopped;

    /**
     * @param stateCallback  told of every state change.
     * @param metricCallback told of the streaming milestones; may be null.
     */
    public ExoPlayerEventListener(MediaPlaybackStateCallback stateCallback, PlayerMetricEventCallback metricCallback) {
        this.stateCallback = stateCallback;
        this.metricCallback = metricCallback;
    }

    /**
     * Builds a milestone's attributes: the state number as a decimal string under playbackState.
     */
    private static Map<String, String> attributes(int playbackState) {
        final Map<String, String> attributes = new HashMap<>();
        attributes.put(ATTRIBUTE_PLAYBACK_STATE, Integer.toString(playbackState));
        return attributes;
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        logger.debug("state changed: playWhenReady={}, state={}", playWhenReady, playbackState);
        if (metricCallback != null) {
            // Only the first ready state with playWhenReady set counts as the start. A ready state
            // while paused, or any later ready state, sends nothing.
            if (playbackState == Player.STATE_READY && playWhenReady && !started) {
                started = true;
                metricCallback.streamingStarted(attributes(playbackState));
            } else if (playbackState == Player.STATE_BUFFERING && started && !stopped) {
                metricCallback.streamingBuffered(attributes(playbackState));
            } else if (playbackState == Player.STATE_ENDED && started && !stopped) {
                stopped = true;
                metricCallback.streamingStopped(attributes(playbackState));
            }
        }
        if (stateCallback != null) {
            // A plain state change passes null, while onPlayerError passes the message, so a
            // non-null argument marks a failure.
            stateCallback.onStateChanged(null);
        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // getMessage may be null, so a fixed text is used instead for the log, the metric and the
        // callback.
        final String message = error.getMessage() != null ? error.getMessage() : "Playback error";
        logger.error("player error: {}", message, error);
        // An error becomes a failed-to-start metric only when the stream has not yet started or
        // stopped. Setting stopped keeps a second error from being reported too. An error after
        // the start sends no metric.
        if (metricCallback != null && !started && !stopped) {
            stopped = true;
            final Map<String, String> attributes = new HashMap<>();
            attributes.put(ATTRIBUTE_ERROR, message);
            metricCallback.streamingFailedToStart(attributes);
        }
        if (stateCallback != null) {
            stateCallback.onStateChanged(message);
        }
    }
}

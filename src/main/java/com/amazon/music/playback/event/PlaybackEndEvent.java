package com.amazon.music.playback.event;

import java.util.Map;

/**
 * Base for playback end events; shares the metrics context that marks a track as voice initiated.
 */
public abstract class PlaybackEndEvent {
    /*
     * The metrics context associated with the track associated with the playback end event
     */
    public Map<String, String> metricsContext;

    /**
     * <p>
     * Returns true if this {@link PlaybackEndEvent} was Voice Initiated.
     * </p>
     * <p>
     * A track is considered "voice" initiated if {@link #metricsContext} exists.
     * </p>
     * @return true if this {@link PlaybackEndEvent} is associated to a voice initiated track
     */
    public boolean isVoiceInitiated() {
        // An empty but non-null map still counts as voice initiated.
        return metricsContext != null;
    }
}

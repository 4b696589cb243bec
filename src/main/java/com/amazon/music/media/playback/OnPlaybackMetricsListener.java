package com.amazon.music.media.playback;

import com.amazon.digitalmusicplayback.MTSAttributes;

/**
 * Callbacks for streaming metrics; each call carries the player's MTS attributes, and most also
 * carry the index of the song being streamed or played.
 */
public interface OnPlaybackMetricsListener {

    /**
     * Client was unable to initiate streaming to the playback engine.
     */
    void streamingInitFailed(int errorCode, MTSAttributes mtsAttributes);

    /**
     * Client has initiated streaming request to the playback engine.
     */
    void streamingInitiated(int songIndex, MTSAttributes mtsAttributes);

    /**
     * Streaming track has finished playing.
     */
    void onTrackFinished(int songIndex, MTSAttributes mtsAttributes);

    /**
     * Playback must spend more time buffering.
     */
    void streamingRequiredRebuffering(int songIndex, float duration, MTSAttributes mtsAttributes);

    /**
     * Playback has stopped for any reason.
     */
    void playbackTerminated(int songIndex, MTSAttributes mtsAttributes);
}

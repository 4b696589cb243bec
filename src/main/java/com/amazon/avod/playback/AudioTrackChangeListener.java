package com.amazon.avod.playback;

import com.google.common.base.Optional;

/**
 * Listens for changes of the audio track of the playing content.
 */
public interface AudioTrackChangeListener {
    /** How an audio track change ended. */
    enum Status {
        /**
         * Passed to onAudioTrackChangeCompleted. There is no value for a change that is still in
         * progress.
         */
        SUCCESS,
        FAILURE
    }

    /**
     * Called when a change from {@code oldTrackId} to {@code newTrackId} starts (either may be absent when no
     * track is known).
     */
    void onAudioTrackChangeStarted(Optional<String> oldTrackId, Optional<String> newTrackId);

    /** Called when the change started last has ended. */
    void onAudioTrackChangeCompleted(Status status);
}

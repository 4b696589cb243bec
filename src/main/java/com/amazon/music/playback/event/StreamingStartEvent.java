/*
 * Mutable record of a streamed track starting, with its source and whether it was voice initiated
 * or first in the queue.
 */
package com.amazon.music.playback.event;

import com.amazon.music.metrics.mts.event.definition.playback.TrackPlaybackInfo;

public final class StreamingStartEvent {
    public TrackPlaybackInfo trackInfo;
    public String playbackSource;
    public boolean voiceInitiated;
    public boolean firstTrackInQueue;

    @Override
    public String toString() {
        return "StreamingStartEvent{" +
                "trackInfo=" + trackInfo +
                ", playbackSource='" + playbackSource + '\'' +
                ", voiceInitiated=" + voiceInitiated +
                ", firstTrackInQueue=" + firstTrackInQueue +
                '}';
    }
}

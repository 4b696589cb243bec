/*
 * Describes the end of a local playback: the track, why it stopped, player type, played and total
 * durations, initiation details and explicit-filter state. As a PlaybackEndEvent it inherits
 * metricsContext, and isVoiceInitiated is true whenever that map is non-null.
 */
package com.amazon.music.playback.event;

import com.amazon.music.metrics.mts.event.definition.playback.TrackPlaybackInfo;
import com.amazon.music.metrics.mts.event.types.MediaPlayerType;
import com.amazon.music.metrics.mts.event.types.PlaybackInitiationInfo;
import com.amazon.music.metrics.mts.event.types.SelectionSourceInfo;
import com.amazon.music.metrics.mts.event.types.TerminationReason;

public class LocalPlaybackEndEvent extends PlaybackEndEvent {
    public TrackPlaybackInfo playbackInfo;
    public TerminationReason reason;
    public SelectionSourceInfo selectionSourceInfo;
    public MediaPlayerType playerType;
    public long playbackDurationMilliseconds;
    public long trackLengthMilliseconds;
    public long initialDelayMilliseconds;
    public PlaybackInitiationInfo initiationInfo;
    public long alexaTtsIpdMilliseconds;
    public boolean isExplicitFilterEnabled;

    @Override
    public String toString() {
        return "LocalPlaybackEndEvent{" +
                "playbackInfo=" + playbackInfo +
                ", reason=" + reason +
                ", selectionSourceInfo=" + selectionSourceInfo +
                ", playerType=" + playerType +
                ", playbackDurationMilliseconds=" + playbackDurationMilliseconds +
                ", trackLengthMilliseconds=" + trackLengthMilliseconds +
                ", initialDelayMilliseconds=" + initialDelayMilliseconds +
                ", initiationInfo=" + initiationInfo +
                ", alexaTtsIpdMilliseconds=" + alexaTtsIpdMilliseconds +
                ", isExplicitFilterEnabled=" + isExplicitFilterEnabled +
                '}';
    }
}

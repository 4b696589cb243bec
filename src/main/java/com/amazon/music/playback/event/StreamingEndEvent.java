/*
 * Describes the end of a streamed track: stop reason, collection and content URIs, player type,
 * bit rate, durations, CDN, rebuffer count, cache status and initiation details. As a
 * PlaybackEndEvent it inherits metricsContext, and isVoiceInitiated reports true once that map is
 * set to anything non-null. Fields are public and unchecked, so consumers must handle nulls.
 */
package com.amazon.music.playback.event;

import android.net.Uri;

import com.amazon.music.metrics.mts.event.definition.playback.TrackPlaybackInfo;
import com.amazon.music.metrics.mts.event.types.BitRate;
import com.amazon.music.metrics.mts.event.types.CacheHitStatus;
import com.amazon.music.metrics.mts.event.types.MediaPlayerType;
import com.amazon.music.metrics.mts.event.types.PlaybackInitiationInfo;
import com.amazon.music.metrics.mts.event.types.ResourceType;
import com.amazon.music.metrics.mts.event.types.SelectionSourceInfo;
import com.amazon.music.metrics.mts.event.types.TerminationReason;

public final class StreamingEndEvent extends PlaybackEndEvent {
    public TrackPlaybackInfo trackPlaybackInfo;
    public TerminationReason reason;
    public Uri collectionUri;
    public SelectionSourceInfo selectionSourceInfo;
    public MediaPlayerType playerType;
    public BitRate bitRate;
    public long durationMS;
    public long trackDurationMS;
    public String cdnType;
    /**
     * Count of rebuffers for this track, zero unless a caller sets it.
     */
    public long rebufferCount;
    public CacheHitStatus cacheHitStatus;
    public Uri trackContentUri;
    public ResourceType resourceType;
    public long initialDelayMS;
    public PlaybackInitiationInfo initiationInfo;
    public long alexaTtsIpdMilliseconds;
    public boolean isExplicitFilterEnabled;
    public String playbackSource;
}

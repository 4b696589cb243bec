/*
 * Mutable holder for one rebuffering occurrence during HLS playback, with track, player, cache and
 * bit-rate details plus gap and timing figures. Fields are public and stay at Java defaults until
 * a caller sets them; it matches RequiredRebufferingEvent minus bytesReceived and currentUri.
 */
package com.amazon.music.playback.event;

import com.amazon.music.metrics.mts.event.definition.playback.TrackPlaybackInfo;
import com.amazon.music.metrics.mts.event.types.BitRate;
import com.amazon.music.metrics.mts.event.types.CacheHitStatus;
import com.amazon.music.metrics.mts.event.types.MediaPlayerType;
import com.amazon.music.metrics.mts.event.types.SelectionSourceInfo;

import java.util.Map;

public final class HLSRequiredRebufferingEvent {
    public String playbackSource;
    public int bytesExpected;
    public TrackPlaybackInfo trackInfo;
    public long rebufferGapInMilliseconds;
    public MediaPlayerType playerType;
    public CacheHitStatus cacheHitStatus;
    public SelectionSourceInfo selectionSourceInfo;
    public Map<String, String> metricsContext;
    public BitRate bitRate;
    public int playbackPercentage;
    public long initialDelayMilliseconds;
    public long alexaTtsIpdMilliseconds;
}

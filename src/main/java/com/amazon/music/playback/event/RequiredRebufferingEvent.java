/*
 * Mutable holder for one rebuffering occurrence during playback, with track, player, cache and
 * bit-rate details plus gap and timing figures. Unlike the HLS variant it also records
 * bytesReceived against bytesExpected and the currentUri being read. Fields start at Java defaults
 * (null, zero) until set.
 */
package com.amazon.music.playback.event;

import android.net.Uri;

import com.amazon.music.metrics.mts.event.definition.playback.TrackPlaybackInfo;
import com.amazon.music.metrics.mts.event.types.BitRate;
import com.amazon.music.metrics.mts.event.types.CacheHitStatus;
import com.amazon.music.metrics.mts.event.types.MediaPlayerType;
import com.amazon.music.metrics.mts.event.types.SelectionSourceInfo;

import java.util.Map;

public final class RequiredRebufferingEvent {
    public String playbackSource;
    public int bytesExpected;
    public TrackPlaybackInfo trackInfo;
    public long rebufferGapInMilliseconds;
    public int bytesReceived;
    public MediaPlayerType playerType;
    public CacheHitStatus cacheHitStatus;
    public Uri currentUri;
    public SelectionSourceInfo selectionSourceInfo;
    public Map<String, String> metricsContext;
    public BitRate bitRate;
    public int playbackPercentage;
    public long initialDelayMilliseconds;
    public long alexaTtsIpdMilliseconds;
}

package com.amazon.avod.media.ads;

import com.amazon.avod.ads.api.AdSkipInfo;
import com.amazon.avod.ads.api.Extension;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.ads.internal.CacheStatus;
import com.amazon.avod.media.playback.VideoPlayer;
import com.amazon.avod.media.playback.monitoring.TimelineMonitor;
import com.amazon.avod.playback.PlaybackEventReporter;

import java.util.List;

/**
 * A single contiguous clip of an advertisement.
 */
public interface AdClip {

    /**
     * Each clip exposes its own VideoPlayer, apart from the primary content player.
     */
    VideoPlayer getPlayer();

    boolean isPlayed();

    boolean isPrepared();

    CacheStatus getCacheStatus();

    String getContentType();

    TimeSpan getDuration();

    String getAdId();

    String getAdSystem();

    String getInfoUrl();

    List<Extension> getExtensions();

    AdSkipInfo getAdSkipInfo();

    /**
     * The parameters have the same meaning as in AdBreak.preload.
     */
    void preload(final TimeSpan currentPosition, final boolean force, final String reason);

    /**
     * The clip's timeline events are registered on the primary player's monitor and tagged with
     * the correlation id, so their reports can be grouped.
     */
    void scheduleTimelineEventsWithPrimaryPlayer(final TimelineMonitor primaryTimelineMonitor,
            final VideoPlayer primaryPlayer, final PlaybackEventReporter eventReporter,
            final String adEventCorrelationId);

    /**
     * Send mute event corresponding to the event reportingId.
     */
    void sendMuteEvent(final String reportingId);

    /**
     * Send pause event corresponding to the event reportingId.
     */
    void sendPauseEvent(final String reportingId);

    /**
     * Send resume event corresponding to the event reportingId.
     */
    void sendResumeEvent(final String reportingId);

    /**
     * Send unmute event corresponding to the event reportingId.
     */
    void sendUnmuteEvent(final String reportingId);
}

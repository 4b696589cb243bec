/*
 * Declares the contract for one ad break: its id, ad system, absolute and relative start times,
 * position type, duration and clip list, plus calls that mark scheduling, send start and end
 * events, preload, and arrange seek-over reporting.
 */
package com.amazon.avod.media.ads;

import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.playback.VideoPlayer;
import com.amazon.avod.media.playback.monitoring.TimelineMonitor;
import com.amazon.avod.playback.PlaybackEventReporter;
import com.amazon.avod.pmet.PlaybackPmetMetricReporter;

import java.util.List;

public interface AdBreak {
    String getId();

    String getAdSystem();

    TimeSpan getAbsoluteStartTime();

    TimeSpan getRelativeStartTime();

    /**
     * Deprecated; the absolute and relative start time getters are the non-deprecated ways to read
     * the start.
     */
    @Deprecated
    TimeSpan getStartTime();

    AdPositionType getAdPositionType();

    TimeSpan getDuration();

    List<AdClip> getClips();

    boolean isPlayed();

    void adBreakScheduled();

    void sendAdBreakStart();

    void sendAdBreakEnd();

    /**
     * Scheduling state is queried separately for adBreakScheduled and for scheduleAdBreakSeekOver.
     */
    boolean isAdBreakScheduled();

    boolean isAdBreakSeekOverScheduled();

    void preload(final TimeSpan currentPosition, final boolean force, final String reason);

    /**
     * This will schedule the send of Ad break seekOver on the specified content player, timeline and event reporter.
     */
    void scheduleAdBreakSeekOver(final TimeSpan seekOverPosition, final VideoPlayer currentPlayer,
                                 final TimelineMonitor currentTimelineMonitor, final PlaybackEventReporter eventReporter,
                                 final PlaybackPmetMetricReporter pmetReporter);

    /**
     * Get the first unplayed ad clip in the break.
     */
    AdClip findNextUnplayedClip();

    void setAdTriggeredTimeStamp(TimeSpan adTriggeredTimeStamp);
}

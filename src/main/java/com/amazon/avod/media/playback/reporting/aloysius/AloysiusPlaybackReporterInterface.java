/*
 * Declares the playback callbacks a reporter receives: main and ad load, buffer start, playback
 * start, pause and resume, seek start, ad start and playing/paused, and stop. It also declares
 * getAppInstanceId for the reporter's app instance identifier.
 */
package com.amazon.avod.media.playback.reporting.aloysius;

import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.playback.event.playback.AdPlaybackLoadedEvent;
import com.amazon.avod.playback.event.playback.AdPlaybackPausedEvent;
import com.amazon.avod.playback.event.playback.AdPlaybackPlayingEvent;
import com.amazon.avod.playback.event.playback.AdPlaybackStartedEvent;
import com.amazon.avod.playback.event.playback.BufferStartEvent;
import com.amazon.avod.playback.event.playback.PauseEvent;
import com.amazon.avod.playback.event.playback.PlaybackLoadedEvent;
import com.amazon.avod.playback.event.playback.PlaybackStartEvent;
import com.amazon.avod.playback.event.playback.ResumeEvent;
import com.amazon.avod.playback.event.playback.SeekStartEvent;

import javax.annotation.Nonnull;

/**
 *  An interface class for aloysius reporter.
 */
public interface AloysiusPlaybackReporterInterface {

    /**
     * Overloaded with the AdPlaybackLoadedEvent version below, so the argument's static type
     * decides which method is called.
     */
    void handlePlaybackLoadedEvent(final PlaybackLoadedEvent playerLoadedEvent);

    void handlePlaybackLoadedEvent(final AdPlaybackLoadedEvent adTimelineLoadedEvent);

    void handleBufferStartEvent(final BufferStartEvent bufferStartEvent);

    void handlePlaybackStartEvent(final PlaybackStartEvent playbackStartEvent);

    void handlePlaybackPlayingEvent(final AdPlaybackPlayingEvent adPlaybackPlayingEvent);

    void handlePauseEvent(@Nonnull final PauseEvent pauseEvent);

    void handleResumeEvent(@Nonnull final ResumeEvent resumeEvent);

    void handlePlaybackPausedEvent(final AdPlaybackPausedEvent adPlaybackPausedEvent);

    void handleSeekStart(final SeekStartEvent seekStartEvent);

    void handleAdPlaybackStartedEvent(final AdPlaybackStartedEvent adPlaybackStartedEvent);

    /**
     * Takes the playback time position instead of an event object.
     */
    void handlePlaybackStopEvent(final TimeSpan playbackTimePosition);

    String getAppInstanceId();

}

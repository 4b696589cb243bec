package com.amazon.avod.media.playback.reporting;

import com.amazon.avod.playback.PlaybackEventReporter;

/**
 * Creates (and configures) an event reporter specifically for metrics associated with the media
 * system.
 */
public interface EventReporterFactory {
    /**
     * Gets a new stand-alone (i.e. not initialized with a video player) {@link PlaybackEventReporter}.
     *
     * @param appId A value that distinguishes this session within performance tracking
     */
    PlaybackEventReporter newStandaloneEventReporter(final String appId);
}

package com.amazon.avod.media.playback.reporting;

import com.amazon.avod.media.playback.VideoPresentation;
import com.amazon.avod.playback.PlaybackEventReporter;

/**
 * Reports the QOS events of one video presentation.
 */
public interface VideoPresentationEventReporter {
    /** Binds the reporter to the presentation and its video session. */
    void initialize(VideoPresentation videoPresentation, String videoSessionId);

    /** @return the reporter playback events go to. */
    PlaybackEventReporter getPlaybackReporter();

    /** @return the id of the user's watch session. */
    String getUserWatchSessionId();
}

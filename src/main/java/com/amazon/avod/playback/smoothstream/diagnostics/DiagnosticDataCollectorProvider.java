package com.amazon.avod.playback.smoothstream.diagnostics;

import com.amazon.avod.event.PlaybackEventTransport;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;

/**
 * Gives each playback session its {@link DiagnosticDataCollector}: one that records the session's playback events
 * when the diagnostics view is available, one that records nothing otherwise.
 */
public class DiagnosticDataCollectorProvider {
    private final PlaybackEventTransport mPlaybackEventTransport;

    public DiagnosticDataCollectorProvider(@Nonnull final PlaybackEventTransport playbackEventTransport) {
        mPlaybackEventTransport = Preconditions.checkNotNull(playbackEventTransport, "playbackEventTransport");
    }

    @Nonnull
    public DiagnosticDataCollector newCollector() {
        // The flag is read per call, so a change applies only to collectors made afterwards;
        // existing ones keep their kind.
        return DiagnosticsConfig.getInstance().isDiagnosticsViewAvailable()
                ? new DefaultDiagnosticDataCollector(mPlaybackEventTransport)
                : new NoDiagnosticDataCollector();
    }
}

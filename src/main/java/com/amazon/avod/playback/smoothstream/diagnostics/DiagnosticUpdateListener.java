package com.amazon.avod.playback.smoothstream.diagnostics;

import javax.annotation.Nonnull;

/**
 * Told on the UI thread each time a diagnostic data collector has new data to show.
 */
public interface DiagnosticUpdateListener {
    /**
     * Since this runs on the UI thread, implementations change their views directly.
     */
    void diagnosticDataUpdated(@Nonnull DiagnosticDataCollector dataCollector);
}

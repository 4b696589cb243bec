/*
 * Turns DRM reset outcomes and retried licensing failures into named error events on a
 * PlaybackEventReporter, each carrying the exception message and, for two of the three, an extra
 * detail string.
 */
package com.amazon.avod.drm.reporting;

import com.amazon.avod.media.framework.error.MediaException;
import com.amazon.avod.media.playback.reporting.EventReporterFactory;
import com.amazon.avod.playback.PlaybackEventReporter;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;

public class DrmReporter {

    private final PlaybackEventReporter mEventReporter;


    public DrmReporter(@Nonnull final EventReporterFactory eventReporterFactory, @Nonnull final String contentId) {
        // Each instance built this way gets its own standalone reporter, created for the given
        // content id.
        this(eventReporterFactory.newStandaloneEventReporter(contentId));
    }

    public DrmReporter(@Nonnull final PlaybackEventReporter eventReporter) {
        this.mEventReporter = Preconditions.checkNotNull(eventReporter);
    }

    public void reportDrmReset(@Nonnull final MediaException exception) {
        // A reset event carries only its name and the exception message, with no detail string.
        mEventReporter.reportError("DrmReset", exception.getMessage(), null);
    }

    public void reportDrmResetFailure(@Nonnull final MediaException exception) {
        mEventReporter.reportError("DrmResetFailure", exception.getMessage(),
                "DRM auto reset system decided to perform a reset, but drm reset call failed");
    }

    public void reportRetriedLicensingException(@Nonnull final MediaException exception) {
        // Fails fast with NullPointerException before any event is sent.
        Preconditions.checkNotNull(exception);
        mEventReporter.reportError("RetriedLicensingException",
                exception.getMessage(), exception.toString());
    }
}

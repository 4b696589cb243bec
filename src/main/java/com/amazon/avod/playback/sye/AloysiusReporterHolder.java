/*
 * Holds the playback media event reporters so they can be supplied after construction and shared
 * with other objects. Both getters throw IllegalStateException until setMediaEventReporters has
 * stored a non-null value, so that setter must run before any read.
 */
package com.amazon.avod.playback.sye;

import com.amazon.avod.media.playback.reporting.aloysius.AloysiusAdIdentifierReporter;
import com.amazon.avod.media.playback.reporting.aloysius.PlaybackMediaEventReporters;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;

/* package */ class AloysiusReporterHolder {
    private PlaybackMediaEventReporters mMediaEventReporters;

    /**
     * Returns the ad identifier reporter taken from the held reporters; it fails the same way when
     * none has been set.
     */
    AloysiusAdIdentifierReporter getAdIdentifierReporter() {
        Preconditions.checkState(mMediaEventReporters != null, "calling before reporter is set");
        return mMediaEventReporters.getAloysiusAdIdentifierReporter();
    }

    /* package */ PlaybackMediaEventReporters getMediaEventReporters() {
        Preconditions.checkState(mMediaEventReporters != null, "calling before reporter is set");
        return mMediaEventReporters;
    }

    /* package */ void setMediaEventReporters(@Nonnull PlaybackMediaEventReporters mediaEventReporters) {
        // A null argument throws NullPointerException before the assignment, so any earlier value
        // stays in place.
        mMediaEventReporters = Preconditions.checkNotNull(mediaEventReporters, "mediaEventReporters");
    }
}

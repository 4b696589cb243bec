package com.amazon.avod.qos.reporter;

import com.google.common.base.Preconditions;

/**
 * Composite reporter for smooth streaming QoS metrics.
 * 
 * Provides access to reporters used to report specific types of smooth streaming 
 * QOS events.
 */
public class CompositeSmoothStreamingEventReporter {
    private final PlaybackEventReporter mPlaybackEventReporter;
    private final ContentManagementEventReporter mContentEventReporter;
    private final LicenseAcquisitionEventReporter mLicensingEventReporter;
    private final SmoothStreamingReporter mSmoothStreamingReporter;

    /**
     * Package-private, so instances are assembled within this package; each getter returns the
     * instance passed in here, shared with any other holder.
     */
    CompositeSmoothStreamingEventReporter(
            PlaybackEventReporter playbackEventReporter,
            ContentManagementEventReporter contentEventReporter,
            LicenseAcquisitionEventReporter licensingEventReporter,
            SmoothStreamingReporter smoothStreamingReporter) {
        // Only the playback reporter is not null-checked, so getPlaybackReporter() can return
        // null; the other three fail construction when null.
        mPlaybackEventReporter = playbackEventReporter;
        mContentEventReporter = Preconditions.checkNotNull(contentEventReporter);
        mLicensingEventReporter = Preconditions.checkNotNull(licensingEventReporter);
        mSmoothStreamingReporter = Preconditions.checkNotNull(smoothStreamingReporter);
    }

    /**
     * Report current download/transfer state.
     */
    public ContentManagementEventReporter getContentReporter() {
        return mContentEventReporter;
    }

    /**
     * Report DRM related events.
     */
    public LicenseAcquisitionEventReporter getLicensingReporter() {
        return mLicensingEventReporter;
    }

    /**
     * Reports the current playback state.
     */
    public PlaybackEventReporter getPlaybackReporter() {
        return mPlaybackEventReporter;
    }

    /**
     * Reports the smooth streaming state.
     */
    public SmoothStreamingReporter getSmoothStreamingReporter() {
        return mSmoothStreamingReporter;
    }
}

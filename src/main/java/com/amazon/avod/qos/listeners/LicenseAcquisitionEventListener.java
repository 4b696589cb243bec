package com.amazon.avod.qos.listeners;

import com.amazon.avod.drm.event.LicenseAcquisitionEndEvent;
import com.amazon.avod.drm.event.LicenseAcquisitionErrorEvent;
import com.amazon.avod.drm.event.LicenseAcquisitionStartEvent;
import com.amazon.avod.media.framework.event.EventDispatcher;
import com.amazon.avod.qos.reporter.LicenseAcquisitionEventReporter;
import com.google.common.base.Preconditions;
import com.google.common.eventbus.Subscribe;

import javax.annotation.Nonnull;

/**
 * Turns the license acquisition events of a session into QoS license metrics.
 */
public class LicenseAcquisitionEventListener extends QosEventListenerBase {
    /**
     * Set by bind. Handlers are registered only after it is set, so they never see it null.
     */
    private LicenseAcquisitionEventReporter mReporter;

    /** Reports the license events posted on {@code dispatcher} to {@code reporter}. */
    public void bind(@Nonnull final EventDispatcher dispatcher, @Nonnull final LicenseAcquisitionEventReporter reporter) {
        // The reporter is set before subscribing, so no event finds it null.
        mReporter = Preconditions.checkNotNull(reporter, "reporter");
        super.bind(dispatcher);
    }

    @Subscribe
    public void handleLicenseAcquisitionStart(@Nonnull final LicenseAcquisitionStartEvent event) {
        mReporter.reportLicenseStart(event.getTimestamp(), event.getNotes());
    }

    @Subscribe
    public void handleLicenseAcquisitionEnd(@Nonnull final LicenseAcquisitionEndEvent event) {
        mReporter.reportLicenseAcquired(event.getTimestamp(), event.getNotes());
    }

    @Subscribe
    public void handleLicenseAcquisitionError(@Nonnull final LicenseAcquisitionErrorEvent event) {
        // The URL is optional. It is reported as its text, or as null when the event has none, so
        // toString is never called on null.
        mReporter.reportLicensingError(event.getTimestamp(), event.getErrorMessage(), event.getNotes(),
                event.getUrl() == null ? null : event.getUrl().toString());
    }
}

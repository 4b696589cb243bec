/*
 * Turns each licensing callback into an event object and posts it on the EventDispatcher given at
 * construction, which is the only state the reporter keeps. Code outside the package gets
 * instances through the static Factory, because the constructor is package-private. The error and
 * success reports reject null notes before posting. The start and QoS reports post whatever they
 * receive.
 */
package com.amazon.avod.drm.event;

import com.amazon.avod.content.event.DrmLicenseDownloadEvent;
import com.amazon.avod.media.downloadservice.DownloadStatistics;
import com.amazon.avod.media.framework.event.EventDispatcher;
import com.google.common.base.Preconditions;

import java.net.URL;

/**
 * Class to wrap the production of license acquisition events.
 */
public class EventDispatchingLicenseAcquisitionEventReporter implements LicenseAcquisitionEventReporter {
    /**
     * A shared factory through which callers obtain reporters bound to a dispatcher.
     */
    public static Factory FACTORY = new Factory();

    private final EventDispatcher mEventTransport;

    /**
     * Explicitly create the reporter instance with a given event transport.
     */
    /* package */ EventDispatchingLicenseAcquisitionEventReporter(final EventDispatcher dispatcher) {
        // A null dispatcher fails here with a NullPointerException, so the report methods never
        // need to check the transport.
        mEventTransport = Preconditions.checkNotNull(dispatcher, "dispatcher");
    }

    @Override
    public void reportLicensingError(final String notes, final String errorMessage) {
        // Delegates with a null URL, so the posted error event carries no URL.
        reportLicensingError(notes, errorMessage, null);
    }

    @Override
    public void reportLicensingError(final String notes, final String errorMessage,
                                     final URL url) {
        // Only notes and errorMessage are checked. url may be null, and the two-argument overload
        // depends on that.
        Preconditions.checkNotNull(notes, "notes");
        Preconditions.checkNotNull(errorMessage, "errorMessage");
        mEventTransport.postEvent(new LicenseAcquisitionErrorEvent(notes, errorMessage, url));
    }

    @Override
    public void reportLicensingStart(final boolean isDownload, final String notes) {
        // Unlike the error and success reports, this one does not check notes for null.
        mEventTransport.postEvent(new LicenseAcquisitionStartEvent(isDownload, notes));
    }

    @Override
    public void reportLicensingSuccess(final String notes) {
        Preconditions.checkNotNull(notes, "notes");
        mEventTransport.postEvent(new LicenseAcquisitionEndEvent(notes));
    }

    @Override
    public void reportQOS2LicenseAcquisition(final boolean isDownload,
                                             final DownloadStatistics startEvent,
                                             final int errorCode,
                                             final boolean isSuccessfullyDownloaded,
                                             final String mappedErrorCode,
                                             final String keyId) {
        // The event constructor takes keyId before isSuccessfullyDownloaded, which is a different
        // order from this method's parameters.
        mEventTransport.postEvent(new DrmLicenseDownloadEvent(isDownload, startEvent, errorCode,
                                                              keyId, isSuccessfullyDownloaded, mappedErrorCode));
    }

    public static class Factory {
        private Factory() {
        }

        public LicenseAcquisitionEventReporter newEventReporter(final EventDispatcher dispatcher) {
            return new EventDispatchingLicenseAcquisitionEventReporter(dispatcher);
        }
    }
}

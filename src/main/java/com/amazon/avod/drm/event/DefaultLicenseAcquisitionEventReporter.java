/*
 * Holds one shared reporter whose every licensing callback ignores its arguments and does nothing,
 * for callers that need a LicenseAcquisitionEventReporter but have nowhere to send events.
 */
package com.amazon.avod.drm.event;

import com.amazon.avod.media.downloadservice.DownloadStatistics;

import java.net.URL;

/**
 * Empty implementation of the LicenseAcquisitionEventReporter.
 */
public class DefaultLicenseAcquisitionEventReporter implements LicenseAcquisitionEventReporter {

    /**
     * The constructor is private, so this is the only instance; pass it around instead of creating
     * new ones.
     */
    public static final DefaultLicenseAcquisitionEventReporter INSTANCE = new DefaultLicenseAcquisitionEventReporter();

    private DefaultLicenseAcquisitionEventReporter() {
    }

    @Override
    public void reportLicensingError(final String notes, final String errorMessage) {
        // Do nothing
    }

    @Override
    public void reportLicensingError(final String notes, final String errorMessage,
                                     final URL url) {
        // Do nothing
    }

    /**
     * None of the six QoS arguments is read, so null statistics or a null key ID cannot cause a
     * failure here.
     */
    @Override
    public void reportQOS2LicenseAcquisition(final boolean isDownload,
                                             final DownloadStatistics startEvent,
                                             final int errorCode,
                                             final boolean isSuccessfullyDownloaded,
                                             final String mappedErrorCode,
                                             final String keyId) {
        // Do nothing
    }

    @Override
    public void reportLicensingStart(final boolean isDownload, final String notes) {
        // Do nothing
    }

    @Override
    public void reportLicensingSuccess(final String notes) {
        // Do nothing
    }
}

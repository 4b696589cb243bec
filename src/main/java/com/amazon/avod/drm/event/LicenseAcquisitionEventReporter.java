package com.amazon.avod.drm.event;

import com.amazon.avod.media.downloadservice.DownloadStatistics;

import java.net.URL;

/**
 * Reports the steps of acquiring a DRM license.
 */
public interface LicenseAcquisitionEventReporter {
    /** A license request starts; {@code isDownload} tells an offline (download) license from a streaming one. */
    void reportLicensingStart(boolean isDownload, String notes);

    /** The license was acquired. */
    void reportLicensingSuccess(String notes);

    /** Acquiring the license failed. */
    void reportLicensingError(String notes, String errorMessage);

    /** Acquiring the license failed; {@code url} is the license server called, if any. */
    void reportLicensingError(String notes, String errorMessage, URL url);

    /**
     * Reports the license download of the QoS 2 metrics: its statistics, the server's error code, whether it
     * succeeded, the player's error code for it and the key id of the license.
     */
    void reportQOS2LicenseAcquisition(boolean isDownload, DownloadStatistics downloadStatistics, int errorCode,
            boolean isSuccessfullyDownloaded, String mappedErrorCode, String keyId);
}

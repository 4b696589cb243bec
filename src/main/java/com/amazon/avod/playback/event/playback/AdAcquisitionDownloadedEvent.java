package com.amazon.avod.playback.event.playback;

import com.amazon.avod.media.downloadservice.DownloadStatistics;
import com.google.common.base.Preconditions;

/**
 * Represents the successful download of Ad Acquisition/Beacon request.
 */
public class AdAcquisitionDownloadedEvent {

    private final String mConsumptionId;
    private final String mRequestUrl;
    private final DownloadStatistics mStatistics;

    /**
     * Only requestUrl is required. The statistics and consumption ID may be null and are stored as
     * given.
     */
    public AdAcquisitionDownloadedEvent(final String requestUrl, final DownloadStatistics statistics, final String consumptionId) {
        mRequestUrl = Preconditions.checkNotNull(requestUrl, "requestUrl");
        mStatistics = statistics;
        mConsumptionId = consumptionId;
    }

    public String getConsumptionId() {
        return mConsumptionId;
    }

    /**
     * @return The url that was requested.
     */
    public String getRequestUrl() {
        return mRequestUrl;
    }

    /**
     * @return Statistics about how long the request took.
     */
    public DownloadStatistics getStatistics() {
        return mStatistics;
    }
}

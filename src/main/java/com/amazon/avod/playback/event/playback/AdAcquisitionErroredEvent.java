package com.amazon.avod.playback.event.playback;

import com.amazon.avod.media.downloadservice.DownloadStatistics;
import com.google.common.base.Preconditions;

/**
 * Represents a failed download of Ad Acquisition/Beacon request.
 */
public class AdAcquisitionErroredEvent {

    private final String mConsumptionId;
    private final Exception mFailureCause;
    private final String mRequestUrl;
    private final DownloadStatistics mStatistics;

    /**
     * Both the request URL and the failure cause are required and fail fast if they are null. The
     * statistics and consumption ID may be null.
     */
    public AdAcquisitionErroredEvent(final String requestUrl, final Exception failureCause, final DownloadStatistics statistics,
            final String consumptionId) {
        mRequestUrl = Preconditions.checkNotNull(requestUrl, "requestUrl");
        mFailureCause = Preconditions.checkNotNull(failureCause, "failureCause");
        mStatistics = statistics;
        mConsumptionId = consumptionId;
    }

    public String getConsumptionId() {
        return mConsumptionId;
    }

    /**
     * @return The exception that was thrown.
     */
    public Exception getFailureCause() {
        return mFailureCause;
    }

    /**
     * @return The Url that was requested.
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

/*
 * Records the result of one VAST manifest download: its download statistics, URL, consumption ID
 * and an optional Bolt exception. Statistics and URL are required at construction, while the
 * consumption ID and exception are stored as given and may be null.
 */
package com.amazon.avod.playback.event.playback;

import com.amazon.avod.media.downloadservice.DownloadStatistics;
import com.amazon.bolthttp.BoltException;
import com.google.common.base.Preconditions;

/**
 * Represents the successful download of VAST manifest.
 */
public class AdVastManifestDownloadedEvent {

    private final DownloadStatistics mDownloadStatistics;
    private final String mConsumptionId;
    private final String mUrl;
    private final BoltException mException;

    public AdVastManifestDownloadedEvent(final DownloadStatistics downloadStatistics, final String consumptionId, final String url,
            final BoltException exception) {
        mDownloadStatistics = Preconditions.checkNotNull(downloadStatistics, "downloadStatistics");
        mConsumptionId = consumptionId;
        mUrl = Preconditions.checkNotNull(url, "url");
        mException = exception;
    }

    public String getConsumptionId() {
        return mConsumptionId;
    }

    public DownloadStatistics getDownloadStatistics() {
        return mDownloadStatistics;
    }

    /**
     * Returns whatever exception was passed in, so callers should expect null when none was
     * supplied.
     */
    public BoltException getException() {
        return mException;
    }

    public String getUrl() {
        return mUrl;
    }

}

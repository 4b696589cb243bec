package com.amazon.avod.content.event;

import com.amazon.avod.media.downloadservice.DownloadStatistics;
import com.google.common.base.Preconditions;

/**
 * An event fired after a DRM license download attempt.
 */
public class DrmLicenseDownloadEvent {
    private final boolean mSuccess;
    /**
     * Every field but mSuccess is non-final, yet nothing shown reassigns it after construction.
     */
    private int mResponseCode;
    private String mUrl;
    private DownloadStatistics mDownloadStatistics;
    private boolean mIsCaching;
    private String mConsumptionId;

    /**
     * Constructor.
     *
     * @param success whether or not the license download was a success
     * @param downloadStatistics the statistics of the download
     * @param responseCode the HTTP response code
     * @param url the URL used to obtain the license
     * @param isCaching whether or not this is for caching
     * @param consumptionId the consumption id of the session
     */
    public DrmLicenseDownloadEvent(final boolean success, final DownloadStatistics downloadStatistics,
            final int responseCode, final String url, final boolean isCaching, final String consumptionId) {
        mSuccess = success;
        // The statistics are the only required argument; a null here throws NullPointerException,
        // while url and consumptionId may be null.
        mDownloadStatistics = Preconditions.checkNotNull(downloadStatistics, "downloadStatistics");
        mResponseCode = responseCode;
        mIsCaching = isCaching;
        // The URL is kept as given, with no check for null or form.
        mUrl = url;
        mConsumptionId = consumptionId;
    }

    /**
     * May be null, since the constructor does not check it.
     */
    public String getConsumptionId() {
        return mConsumptionId;
    }

    /**
     * Gets the HTTP response code.
     * @return the HTTP response code
     */
    public int getResponseCode() {
        return mResponseCode;
    }

    /**
     * Gets the statistics of the download.
     * @return the statistics of the download
     */
    public DownloadStatistics getStatistics() {
        return mDownloadStatistics;
    }

    /**
     * Gets the URL used to fetch the DRM license.
     * @return the URL used to fetch the DRM license
     */
    public String getUrl() {
        return mUrl;
    }

    /**
     * Whether or not this is for a caching session.
     * @return Whether or not this is for a caching session.
     */
    public boolean isCaching() {
        return mIsCaching;
    }

    /**
     * Whether or not the license download was a success.
     * @return true if the license download was a success, false otherwise.
     */
    public boolean isSuccess() {
        return mSuccess;
    }
}

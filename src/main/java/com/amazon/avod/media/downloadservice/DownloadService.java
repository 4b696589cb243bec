package com.amazon.avod.media.downloadservice;

import java.util.Collection;

/**
 * Schedules download requests by their DownloadRequestPriority. It also controls auxiliary and
 * secondary downloads, and gates optional requests on the primary buffer level.
 */
public interface DownloadService {

    /**
     * Cancels all auxiliary download requests.
     *
     * @return collection of download requests that were canceled.
     */
    Collection<DownloadRequest> cancelAuxiliaryDownloadRequests();

    /**
     * Cancel a previously submitted download request.
     *
     * @param request the request to cancel
     */
    void cancelDownloadRequest(final DownloadRequest request);

    /**
     * Enables or disables secondary downloads.
     *
     * @param enable whether secondary downloads are enabled.
     * @param isUserInitiated true if the request was explicitly requested by the user.
     *
     * @return collection of download requests that were canceled as a result of the request.
     */
    Collection<DownloadRequest> enableSecondaryDownloads(final boolean enable, final boolean isUserInitiated);

    /**
     * Returns stats for the bandwidth associated with the download service.
     */
    BandwidthStatistics getBandwidthStatistics();

    /**
     * Restricts the background downloads.
     *
     * @param restrictDownloads Set to true if background downloads should be restricted.
     */
    void restrictBackgroundDownloads(final boolean restrictDownloads);

    /**
     * Sets the maximum amount of primary buffer which should exist in order to enqueue or execute an optional request.
     * Does nothing by default.
     *
     * @param bufferInNanos the maximum amount of primary content buffer to have before enqueuing or executing
     * additional optional requests.
     *
     * @see #updatePrimaryContentBufferInNanos(long)
     */
    default public void setMaxPrimaryContentBufferInNanos(final long bufferInNanos) {

    }

    /**
     * Notifies the service when the primary content buffer changes.
     *
     * @param bufferInNanos the new amt of primary content buffer available.
     */
    void updatePrimaryContentBufferInNanos(final long bufferInNanos);

    /**
     * Submits the provided request to this service for future processing.
     *
     * @param request         The request to submit.
     * @param forceImmediateDownload if true, forces the download to proceed immediately.
     */
    void submitDownloadRequest(final DownloadRequest request, final boolean forceImmediateDownload);

    /**
     * Listener for changes of the secondary downloads enabled state.
     */
    interface GlobalEventListener {
        /**
         * Notifies the listener whether secondary downloads are allowed to proceed.
         *
         * @param isAllowed true if auxiliary download requests are allowed to proceed now.
         * @param isUserInitiated Whether the user initiated this change.
         */
        void onSecondaryDownloadsEnabledStateChange(boolean isAllowed, boolean isUserInitiated);
    }
}

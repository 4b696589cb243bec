package com.amazon.avod.content.dash.quality.heuristic.shortbuffer;

import com.amazon.avod.content.dash.quality.heuristic.DownloadStatus;

/**
 * This interface is used for submitting, reviewing and tracking downloads.
 */
@Deprecated
interface HeuristicsDownloadController {

    /**
     * Review the progress of in-flight downloads.
     */
    void reviewDownloadRequests();

    /**
     * Starts new downloads, up to the implementation's concurrency limit.
     */
    void submitDownloadRequests();

    /**
     * Called for partial and final progress. Implementations use the status to decide when a
     * download stops being tracked.
     */
    void reportDownloadProgress(long downloadHandle, long bytesComplete, long bytesRemaining,
            DownloadStatus downloadStatus, long averageDownloadBandwidthBps);
}

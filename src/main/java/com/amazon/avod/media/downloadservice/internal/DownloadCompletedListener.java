package com.amazon.avod.media.downloadservice.internal;

import com.amazon.avod.media.downloadservice.DownloadRequest;
import com.amazon.avod.media.downloadservice.DownloadStatistics;

/**
 * Told once when a download request has finished (successfully or not), with its statistics, so that the download
 * service can free its slot and account for its bandwidth.
 */
interface DownloadCompletedListener {
    /**
     * Called for failed requests too, so the slot is freed and bandwidth counted whatever the
     * outcome.
     */
    void onDownloadComplete(DownloadRequest completedDownloadRequest, DownloadStatistics statistics);
}

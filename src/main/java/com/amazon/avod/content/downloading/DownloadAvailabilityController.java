package com.amazon.avod.content.downloading;

import com.amazon.avod.media.downloadservice.DownloadService;

import javax.annotation.Nonnull;

/**
 * Auxiliary downloads in a content session can go over the available bandwidth at times. This implies the playback can
 * stall if the primary download is less than the average required bandwidth for the content. Therefore, we want to
 * manage the availability/cancelling of secondary requests in content requests in the session.
 *
 * Based on the average video bandwidth available for the content asset, the download service if notified to either
 * allow or deny secondary requests and possibly prune the download queue based on the state of the buffer.
 */
public interface DownloadAvailabilityController {
    /**
     * Allows to report plugin buffer fullness for download availability controllers that decide the availability based on
     * buffer fullness. NB: Not all controllers depend on or use the buffer fullness.
     *
     * @return The decision to allow/disallow secondary downloads in the session
     */
    boolean onBufferSizeChange(@Nonnull DownloadService downloadService, long bufferSize, boolean notifyCancellation);

    /**
     * Recieves callbacks from the {@link DownloadServiceController} to notify the state of the primary download in the
     * download service.
     *
     * @param primaryDownloadInProgress {@code true} if primary download is in progress in the download service
     */
    void onPrimaryDownloadStateChange(final boolean primaryDownloadInProgress);
}

package com.amazon.avod.media.downloadservice;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Hears how a download request of the download service goes: progress, then exactly one of
 * success, failure or cancel.
 */
public interface DownloadListener {
    /** Some bytes of the request arrived; the last argument is the amount the caller tracks. */
    void onDownloadProgress(@Nonnull DownloadRequest request, @Nonnull DownloadStatistics statistics, long progress);

    void onSuccess(@Nonnull DownloadRequest request, @Nonnull DownloadStatistics statistics);

    /**
     * Unlike onSuccess, statistics can be null here, so check before reading them.
     */
    void onFailure(@Nonnull DownloadRequest request, @Nonnull Exception exception, @Nullable DownloadStatistics statistics);

    /**
     * A cancelled request gets no statistics at all.
     */
    void onCancel(@Nonnull DownloadRequest request);
}

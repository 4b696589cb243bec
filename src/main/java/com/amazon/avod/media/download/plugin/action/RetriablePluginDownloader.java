package com.amazon.avod.media.download.plugin.action;

import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.download.plugin.DownloadData;
import com.amazon.avod.media.downloadservice.DownloadService;
import com.amazon.avod.media.downloadservice.PriorityTier;
import com.amazon.avod.util.DLog;
import com.amazon.avod.util.ExponentialBackoff;
import com.google.common.base.Preconditions;
import com.google.common.base.Stopwatch;
import com.google.common.base.Ticker;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * An helper action to be used within the content fetcher plugin pipeline that wraps
 * the ability to create a new Download Service Request and execute it synchronously.
 * Retries with exponential backoff in case of failure. An exponential backoff with caps
 * {@link #mRetriablePluginDownloaderConfig} implementation is also provided but this can be
 * disabled by {@link #mRetriablePluginDownloaderConfig}.
 *
 */
public abstract class RetriablePluginDownloader extends ContentPluginActionGetFileFromURL {
    
    private final RetriablePluginDownloaderConfig mRetriablePluginDownloaderConfig;

    /**
     * One backoff per instance, shared across calls; it is reset on every exit path so the next
     * call starts at the minimum.
     */
    private final ExponentialBackoff mExponentialBackoff;

    /**
     * Constructor accepting the downloadService.
     */
    public RetriablePluginDownloader(final DownloadService downloadService) {
        this(downloadService, RetriablePluginDownloaderConfig.getInstance());
    }

    /**
     * Constructor accepting the downloadService and the retriable plugin downloader config.
     */
    RetriablePluginDownloader(final DownloadService downloadService, final RetriablePluginDownloaderConfig retriablePluginDownloaderConfig) {
        super(downloadService);
        // The config is checked before the backoff reads its values, so a null config fails with
        // its name.
        mRetriablePluginDownloaderConfig = Preconditions.checkNotNull(retriablePluginDownloaderConfig, "retriablePluginDownloaderConfig");
        mExponentialBackoff = new ExponentialBackoff(
                mRetriablePluginDownloaderConfig.getMinBackOffMillis().getTotalMilliseconds(),
                mRetriablePluginDownloaderConfig.getMaxBackOffMillis().getTotalMilliseconds(),
                mRetriablePluginDownloaderConfig.getBackOffGrowthFactor());
    }

    /**
     * Does the following :
     * - Opens a new ACS download request targeting the url specified and blocks until the download
     *   completes.
     * - If the download fails, retries after a delay.
     * - Retry behavior can be customized with configs specified in
     * {@link RetriablePluginDownloaderConfig}
     * @param localPath The local file to save the downloaded content into.
     * @param urlString The url to download from.
     * @param timeout The timeout for each individual attempt to download
     * @param priority The priority for the response (higher values mean higher priority)
     * @return A DownloadData holding the downloaded file on success (null otherwise) and the
     * download time in milliseconds.
     */
    @Override
    protected DownloadData<File> downloadFileDataFromURL(final File localPath, final String urlString, final TimeSpan timeout, final int priority) {
        Preconditions.checkNotNull(localPath, "localPath");
        Preconditions.checkNotNull(urlString, "urlString");
        Preconditions.checkNotNull(timeout, "timeout");
        // Measures every attempt plus the sleeps between them, unlike the per-attempt time from a
        // single download.
        final Stopwatch stopWatch = Stopwatch.createStarted(Ticker.systemTicker());
        int currAttemptNumber = 0;
        // The count is total attempts, not extra retries: with the default 5 there are at most 5
        // downloads, and 0 or less means none.
        while (currAttemptNumber++ < mRetriablePluginDownloaderConfig.getNumRetries()) {

            // Uses the AUXILIARY_REQUIRED tier, not the AUXILIARY default used by the base
            // overload.
            DownloadData<File> downloadData = downloadFileDataFromURL(localPath, urlString, timeout, priority, PriorityTier.AUXILIARY_REQUIRED);
            if (downloadData.getDownloadData() != null) {
                if (stopWatch.isRunning()) {
                    stopWatch.stop();
                }
                mExponentialBackoff.reset();
                // On success the time returned is the last attempt's own time, while the log shows
                // total elapsed time.
                DLog.logf("RetriablePluginDownloader returns success, attempts:%d, elapsedTimeMillis %d", currAttemptNumber, stopWatch.elapsed(TimeUnit.MILLISECONDS));
                return downloadData;
            }
            try {
                // With defaults (500 ms, growth factor 2, cap 10000 ms) the sleeps likely run 500,
                // 1000, 2000, 4000 ms; when disabled, each sleep is the fixed 500 ms minimum.
                long sleepDuration = mRetriablePluginDownloaderConfig.isExponentialBackoffEnabled() ?
                        mExponentialBackoff.nextBackoffMillis() : mRetriablePluginDownloaderConfig.getMinBackOffMillis().getTotalMilliseconds();
                // A sleep also follows the last failed attempt, which delays the failure result.
                Thread.sleep(sleepDuration);
            } catch (InterruptedException e) {
                // The interrupt is logged, the thread's interrupt flag is restored and no further
                // attempts are made.
                DLog.exceptionf(e, "interrupted during exponential backoff, stopping further attempts");
                Thread.currentThread().interrupt();
                break;
            }
            DLog.warnf("RetriablePluginDownloader attempting download again, retry attempt:%d", currAttemptNumber);
        }
        if (stopWatch.isRunning()) {
            stopWatch.stop();
        }
        mExponentialBackoff.reset();
        // On total failure the time covers every attempt and sleep.
        return new DownloadData<File>(null, stopWatch.elapsed(TimeUnit.MILLISECONDS));
    }
}

/*
 * Decides whether a failed image download should be retried, using a retry ceiling set once at
 * construction from the configuration value for the attribute's direction. Every failure is
 * logged. Once the ceiling is passed, the failure is also sent to the reporter as an error, and
 * false tells the caller to stop.
 */
package com.amazon.avod.content.image;

import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;

import java.util.Locale;

/**
 * Defines image download retry policy based on a maximum retry count per download direction.
 */
public class ImageDownloadRetryPolicy {
    private final int mImageDownloadMaxRetryCount;
    private final ImageDownloadAttribute mImageDownloadAttribute;
    private final ImageDownloaderReporter mImageDownloaderReporter;
    private final ImageDownloaderConfig mConfig;

    public ImageDownloadRetryPolicy(final ImageDownloadAttribute imageDownloadAttribute,
                                    final ImageDownloaderReporter imageDownloaderReporter) {
        this(imageDownloadAttribute, imageDownloaderReporter, ImageDownloaderConfig.getInstance());
    }

    /**
     * Lets a caller supply its own configuration; all three arguments must be non-null or
     * Preconditions throws.
     */
    ImageDownloadRetryPolicy(final ImageDownloadAttribute imageDownloadAttribute,
                     final ImageDownloaderReporter imageDownloaderReporter,
                     final ImageDownloaderConfig imageDownloaderConfig) {
        mImageDownloadAttribute = Preconditions.checkNotNull(imageDownloadAttribute, "imageDownloadAttribute");
        mImageDownloaderReporter = Preconditions.checkNotNull(imageDownloaderReporter, "imageDownloaderReporter");
        mConfig = Preconditions.checkNotNull(imageDownloaderConfig, "imageDownloaderConfig");
        // Only FORWARD uses the forward ceiling, and every other direction uses the backward one.
        // The value is read once here, so later configuration changes don't affect an existing
        // policy.
        mImageDownloadMaxRetryCount = mImageDownloadAttribute.getDirection() == DownloadDirection.FORWARD ?
                mConfig.getForwardImageDownloadMaxRetryCount() : mConfig.getBackwardImageDownloadMaxRetryCount();
    }

    public boolean shouldRetryWithDownloadFailure(final String imageUrl,
                                                  final Exception failureCause,
                                                  final int currentRetryCount,
                                                  final int chunkIndex) {
        // The comparison is inclusive: with the forward default of 2, counts 0, 1 and 2 return
        // true and 3 returns false.
        if (currentRetryCount <= mImageDownloadMaxRetryCount) {
            DLog.warnf("ImageDownloader %s download failed for: %s, failure cause: %s, retry count: %s, chunkIndex: %s retrying after a delay",
                    mImageDownloadAttribute,
                    imageUrl,
                    failureCause,
                    currentRetryCount,
                    chunkIndex);
            return true;
        } else {
            String errorMessage = String.format(Locale.ENGLISH, "ImageDownloader %s download failed: %s, cause: %s, maxRetryCount hit: %s, chunkIndex: %s ",
                    mImageDownloadAttribute,
                    imageUrl,
                    failureCause, currentRetryCount,
                    chunkIndex);
            DLog.warnf(errorMessage);
            // Only the final, give-up failure reaches the reporter; earlier attempts are just
            // logged.
            mImageDownloaderReporter.reportError(errorMessage);
            return false;
        }
    }
}

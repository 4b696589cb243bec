/*
 * Starts thumbnail downloading for a live stream as two loops that run in parallel on an executor:
 * one goes forward from the live window end and one goes backward from the same point, both tagged
 * with the finest granularity. start does all setup once under mMutex, stores each loop in
 * mDownloadLoopMap and its future in mDownloadFutureList, and makes the backward loop
 * mLastBackwardDownloadLoop. If the available window is too short for the quality matched to the
 * finest granularity, the backward loop falls back to the first filtered quality level.
 */
package com.amazon.avod.content.image;

import android.content.Context;

import com.amazon.avod.content.ContentSessionContext;
import com.amazon.avod.content.smoothstream.manifest.StreamIndex;
import com.amazon.avod.media.downloadservice.BlockingDownloadAdapter;
import com.amazon.avod.threading.ScheduledExecutorBuilder;
import com.amazon.avod.util.DLog;

import java.io.File;

import javax.annotation.Nonnull;

/**
 * This is the simplest image downloader, the details of which are described in the inline comments.
 */
public class SerialImageDownloader extends BaseImageDownloader {
    public SerialImageDownloader(@Nonnull final Context context, @Nonnull final ContentSessionContext sessionContext,
                                 final StreamIndex imageStreamIndex, final File imageCacheDirectory,
                                 final ImageDownloaderReporter imageDownloaderReporter) {
        super(context, sessionContext, imageStreamIndex, imageCacheDirectory, imageDownloaderReporter);
    }

    @Override
    public ImageDownloadStrategy getImageDownloaderStrategy() {
        return ImageDownloadStrategy.SERIAL;
    }

    @Override
    public void start() {
        // Guarded by mMutex, so only the first successful start call schedules loops; later calls
        // return while it is running.
        synchronized (mMutex) {
            if (mIsRunning) {
                return;
            }
            // A failed validation leaves mIsRunning false, so start can be retried.
            if(!validateImageStream()) {
                return;
            }
            mIsRunning = true;
            // Both loops take their starting indices from the window end, the newest content
            // point.
            final long startPlaybackTimeNanos = mSessionContext.getState().getMediaTimeWindowEndNanos();
            final String periodUniqueId = mImageStreamIndex.getPeriodIdWithTimestampNanos(startPlaybackTimeNanos);
            // Index 0 of the filtered levels drives the forward loop, the reported quality, the
            // manifest size and the backward fallback, so the filtered array must hold at least
            // one level.
            final ImageQualityLevelInterface[] imageQualities = ImageDownloadUtil.filterImageQualities(mImageStreamIndex
                    .getSortedImageQualityLevels(periodUniqueId), mImageHorizontalResolution);
            mImageDownloaderReporter.reportQualitySelected(imageQualities[0].getThumbnailWidthInPixels(),
                                                           ImageDownloadStrategy.SERIAL);

            // A manifest from an earlier start is reused rather than resized.
            if (null == mTrickplayManifest) {
                mTrickplayManifest = new LiveTrickplayManifest(imageQualities[0].getThumbnailWidthInPixels(),
                                                               imageQualities[0].getThumbnailHeightInPixels());
            }

            // The pool has one thread per DownloadDirection value, which lets the forward and
            // backward loops run at the same time.
            mExecutor = ScheduledExecutorBuilder.newBuilderFor(this).withFixedThreadPoolSize(DownloadDirection.values().length).build();
            final StringBuilder downloadStrategy = new StringBuilder();

            //Forward images
            final ImageDownloadAttribute forwardAttribute =
                    new ImageDownloadAttribute(DownloadDirection.FORWARD, mFinestImageDownloadGranularityInSeconds);
            final ImageQualityLevelInterface imageQualityForward = imageQualities[0];
            final long chunkIndexForward = imageQualityForward.getChunkIndexFromNanos(startPlaybackTimeNanos);
            final int thumbnailIndexForward = imageQualityForward.getThumbnailIndexFromNanos(startPlaybackTimeNanos);
            final ImageDownloadLoop downloadLoopForward = new ImageDownloadLoop(imageQualityForward,
                    new BlockingDownloadAdapter(mDownloadService), forwardAttribute, chunkIndexForward, periodUniqueId,
                    thumbnailIndexForward);
            mDownloadLoopMap.put(forwardAttribute, downloadLoopForward);
            mDownloadFutureList.add(mExecutor.submit(downloadLoopForward));
            downloadStrategy.append(forwardAttribute).append(";");

            // The backward quality is first the level that selectQualityLevel matches to the
            // finest granularity, which may differ from imageQualities[0].
            ImageQualityLevelInterface imageQualityBackward =
                    ImageDownloadUtil.selectQualityLevel(imageQualities, mFinestImageDownloadGranularityInSeconds);

            // Length of content available now, from window start to window end, made non-negative
            // by abs.
            final long currentDurationNanos = Math.abs(mSessionContext.getState().getMediaTimeWindowEndNanos() -
                    mSessionContext.getState().getMediaTimeWindowStartNanos());
            // The window must hold the threshold plus one image of the chosen quality; for
            // example, 25 s of content against a 20 s threshold and 10 s images (25 < 30) triggers
            // the fallback.
            if (currentDurationNanos < mDurationThresholdForCurrentTierMultipass.getTotalNanoSeconds() +
                    imageQualityBackward.getImageDurationNanos()) {
                //There is not enough content yet for the selected tile
                //Fallback to the smallest resolution tile
                DLog.logf("SerialImageDownloader fallback to the smallest tile because not enough content " +
                                "currently for this image duration. CurrentDurationNanos:%d, ImageDurationNanos:%d",
                        currentDurationNanos, imageQualityBackward.getImageDurationNanos());
                // The backward loop is still scheduled here; only its quality changes, unlike the
                // multipass downloader, which skips a pass instead.
                imageQualityBackward = imageQualities[0];
            }
            //Backward image
            final ImageDownloadAttribute backwardAttribute =
                    new ImageDownloadAttribute(DownloadDirection.BACKWARD, mFinestImageDownloadGranularityInSeconds);

            // Indices are computed after the fallback, so they match the quality that is actually
            // used.
            final long chunkIndexBackward = imageQualityBackward.getChunkIndexFromNanos(startPlaybackTimeNanos);
            final int thumbnailIndexBackward = imageQualityBackward.getThumbnailIndexFromNanos(startPlaybackTimeNanos);
            // Always assigned here, so after start mLastBackwardDownloadLoop is this loop; its
            // attribute keeps the finest granularity even after the fallback, so the map key does
            // not show which quality was chosen.
            mLastBackwardDownloadLoop = new ImageDownloadLoop(imageQualityBackward, new BlockingDownloadAdapter(mDownloadService),
                    backwardAttribute, chunkIndexBackward, periodUniqueId, thumbnailIndexBackward);
            mDownloadLoopMap.put(backwardAttribute, mLastBackwardDownloadLoop);
            mDownloadFutureList.add(mExecutor.submit(mLastBackwardDownloadLoop));
            // No separator follows the last attribute, unlike the forward entry.
            downloadStrategy.append(backwardAttribute);

            DLog.logf("SerialImageDownloader started with download attributes: %s", downloadStrategy);
            mImageDownloaderReporter.reportStarted(downloadStrategy.toString());
            addListener(mImageDownloaderReporter);
            if (!mDownloadTrackerStopwatch.isRunning()) {
                mDownloadTrackerStopwatch.start();
            }
        }
    }
}

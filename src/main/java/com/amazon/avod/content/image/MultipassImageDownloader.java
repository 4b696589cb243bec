/*
 * Starts thumbnail downloading for a live stream as two tracks that run at the same time on a
 * small executor. One loop walks forward from the live window end at the finest granularity. A
 * chain of backward loops, one per configured granularity that the current window can support,
 * runs strictly one after another on a second thread through CompoundCallable. start builds and
 * submits every loop under mMutex and records them in mDownloadLoopMap and mDownloadFutureList.
 * When the image cache outgrows its limit, trimIfMaxSizeExceeded stops any backward passes that
 * have not begun before the shared trimming runs.
 */
package com.amazon.avod.content.image;

import android.content.Context;

import com.amazon.avod.content.ContentSessionContext;
import com.amazon.avod.content.smoothstream.manifest.StreamIndex;
import com.amazon.avod.media.downloadservice.BlockingDownloadAdapter;
import com.amazon.avod.threading.ScheduledExecutorBuilder;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

import javax.annotation.Nonnull;

/**
 * Image downloader that downloads images forwards at the finest granularity, and backwards through
 * a series of image granularities run one after another.
 */
public class MultipassImageDownloader extends BaseImageDownloader {
    /**
     * Holds the sequential chain of backward loops; it stays null if start never ran or if every
     * granularity was skipped, so callers must null-check it.
     */
    private CompoundCallable mOrderedDownloadLoops;

    public MultipassImageDownloader(@Nonnull final Context context, @Nonnull final ContentSessionContext sessionContext,
            final StreamIndex imageStreamIndex, final File imageCacheDirectory,
            final ImageDownloaderReporter imageDownloaderReporter) {
        super(context, sessionContext, imageStreamIndex, imageCacheDirectory, imageDownloaderReporter);
    }

    @Override
    public ImageDownloadStrategy getImageDownloaderStrategy() {
        return ImageDownloadStrategy.MULTIPASS;
    }

    @Override
    public void start() {
        // All setup runs under mMutex, so two concurrent start calls cannot both create an
        // executor and loops; the second call sees mIsRunning and returns.
        synchronized (mMutex) {
            if (mIsRunning) {
                return;
            }
            // An invalid image stream leaves mIsRunning false, so a later start call can try
            // again.
            if (!validateImageStream()) {
                return;
            }
            mIsRunning = true;
            // Downloading is anchored at the end of the media time window, the newest point
            // available; both the forward loop and the backward passes take their starting indices
            // from this time.
            final long startPlaybackTimeNanos = mSessionContext.getState().getMediaTimeWindowEndNanos();
            // The period that contains this time decides which quality levels are offered.
            final String periodUniqueId = mImageStreamIndex.getPeriodIdWithTimestampNanos(startPlaybackTimeNanos);
            // Levels are narrowed to those that fit mImageHorizontalResolution; index 0 of the
            // result is used for the forward loop, the reported quality and the manifest size, so
            // the filtered array must hold at least one level.
            final ImageQualityLevelInterface[] imageQualities = ImageDownloadUtil.filterImageQualities(mImageStreamIndex
                    .getSortedImageQualityLevels(periodUniqueId), mImageHorizontalResolution);
            mImageDownloaderReporter.reportQualitySelected(imageQualities[0].getThumbnailWidthInPixels(),
                                                           ImageDownloadStrategy.MULTIPASS);

            // An existing manifest is reused, so only the first start sets its thumbnail size.
            if (null == mTrickplayManifest) {
                mTrickplayManifest = new LiveTrickplayManifest(imageQualities[0].getThumbnailWidthInPixels(),
                                                               imageQualities[0].getThumbnailHeightInPixels());
            }

            // The pool has one thread per DownloadDirection value, which lets the forward loop and
            // the backward chain run side by side.
            mExecutor = ScheduledExecutorBuilder.newBuilderFor(this).withFixedThreadPoolSize(DownloadDirection.values().length).build();
            final StringBuilder downloadStrategy = new StringBuilder();

            //Forward images
            final ImageDownloadAttribute forwardAttribute =
                    new ImageDownloadAttribute(DownloadDirection.FORWARD, mFinestImageDownloadGranularityInSeconds);
            final ImageQualityLevelInterface imageQualityForward = imageQualities[0];
            // Chunk and thumbnail indices place the start time inside this quality's chunk layout,
            // so the loop begins at the image that covers the window end.
            final long chunkIndexForward = imageQualityForward.getChunkIndexFromNanos(startPlaybackTimeNanos);
            final int thumbnailIndexForward = imageQualityForward.getThumbnailIndexFromNanos(startPlaybackTimeNanos);
            final ImageDownloadLoop downloadLoopForward = new ImageDownloadLoop(imageQualityForward,
                    new BlockingDownloadAdapter(mDownloadService), forwardAttribute, chunkIndexForward, periodUniqueId,
                    thumbnailIndexForward);
            // Registering the loop under its attribute lets it be found by direction and
            // granularity; its future is kept in mDownloadFutureList.
            mDownloadLoopMap.put(forwardAttribute, downloadLoopForward);
            mDownloadFutureList.add(mExecutor.submit(downloadLoopForward));
            downloadStrategy.append(forwardAttribute).append(";");

            // Length of content available now, from window start to window end; abs makes the
            // result non-negative whichever end is larger.
            final long currentDurationNanos = Math.abs(mSessionContext.getState().getMediaTimeWindowEndNanos() -
                    mSessionContext.getState().getMediaTimeWindowStartNanos());
            final List<Callable<Void>> downloadLoopList = Lists.newArrayList();
            // Granularities are visited in their sorted order, and that order becomes the run
            // order of the backward passes.
            for (int i = 0; i < mSortedImageDownloadGranularitiesInSeconds.size(); i++) {
                final int currentGranularityInSeconds = mSortedImageDownloadGranularitiesInSeconds.get(i);
                // Each backward pass uses the level that selectQualityLevel matches to its
                // granularity, so a pass may use a different quality from the forward loop.
                final ImageQualityLevelInterface imageQualityBackward =
                        ImageDownloadUtil.selectQualityLevel(imageQualities, currentGranularityInSeconds);
                // A pass is skipped unless the window holds the threshold plus one image of this
                // quality; for example, with a 30 s threshold and 10 s images, a 35 s window skips
                // the pass (35 < 40) and a 60 s window schedules it.
                if (currentDurationNanos < mDurationThresholdForCurrentTierMultipass.getTotalNanoSeconds() +
                        imageQualityBackward.getImageDurationNanos()) {
                    DLog.logf("MultipassImageDownloader skipping this multipass loop because not enough content " +
                            "currently for this image duration. CurrentDurationNanos:%d, ImageDurationNanos:%d",
                            currentDurationNanos, imageQualityBackward.getImageDurationNanos());
                    continue;
                }
                // Backward passes start at the same window-end time as the forward loop, indexed
                // in the pass's own quality layout.
                final long chunkIndexBackward = imageQualityBackward.getChunkIndexFromNanos(startPlaybackTimeNanos);
                final int thumbnailIndexBackward = imageQualityBackward.getThumbnailIndexFromNanos(startPlaybackTimeNanos);
                final ImageDownloadAttribute backwardAttribute = new ImageDownloadAttribute(DownloadDirection.BACKWARD,
                        currentGranularityInSeconds);

                final ImageDownloadLoop downloadLoopBackward =
                        new ImageDownloadLoop(imageQualityBackward, new BlockingDownloadAdapter(mDownloadService), backwardAttribute,
                                chunkIndexBackward, periodUniqueId, thumbnailIndexBackward);
                // The pass is only queued here; it is submitted later as part of the ordered
                // chain, not on its own.
                downloadLoopList.add(downloadLoopBackward);
                mDownloadLoopMap.put(backwardAttribute, downloadLoopBackward);
                downloadStrategy.append(backwardAttribute).append(";");
                // mLastBackwardDownloadLoop is set only when the last sorted granularity passes
                // the length check; if that one is skipped, this method leaves the field unchanged
                // even when earlier passes were scheduled.
                if (i == mSortedImageDownloadGranularitiesInSeconds.size() - 1) {
                    mLastBackwardDownloadLoop = downloadLoopBackward;
                }
            }

            // All passes are wrapped in one CompoundCallable that is submitted as a single task,
            // so they run on one thread in list order rather than in parallel.
            if (!downloadLoopList.isEmpty()) {
                mOrderedDownloadLoops = new CompoundCallable(downloadLoopList);
                mDownloadFutureList.add(mExecutor.submit(mOrderedDownloadLoops));
            }
            else {
                // With no backward pass the forward loop still runs, and mOrderedDownloadLoops
                // stays null.
                mImageDownloaderReporter.reportError("No backwards multipass loop can be scheduled");
            }

            DLog.logf("MultipassImageDownloader started with download attributes: %s", downloadStrategy);
            mImageDownloaderReporter.reportStarted(downloadStrategy.toString());
            // The reporter is registered as a listener only after reportStarted has been sent,
            // while mMutex is still held.
            addListener(mImageDownloaderReporter);
            if (!mDownloadTrackerStopwatch.isRunning()) {
                mDownloadTrackerStopwatch.start();
            }
        }
    }

    @Override
    protected void trimIfMaxSizeExceeded() {
        // A cache exactly at the limit is left alone; only a size above mMaxImageCacheSizeKB leads
        // to cancellation and trimming.
        if(getImageCacheSizeKB() <= mMaxImageCacheSizeKB) {
            return;
        }
        // No backward loops are scheduled when there was not enough content at start
        if (mOrderedDownloadLoops != null) {
            // This stops only the passes that have not begun; the running pass and the forward
            // loop continue.
            mOrderedDownloadLoops.cancelPendingCallables();
        }
        // The shared trimming runs after the cancellation, whether or not any backward passes
        // existed.
        super.trimIfMaxSizeExceeded();
    }

    /**
     * Runs a fixed list of callables one after another on the calling thread, with a flag that can
     * stop the chain between items.
     */
    private static class CompoundCallable implements Callable<Void> {
        private final Object mMutex = new Object();
        /**
         * Read and written only under mMutex, so a cancel issued from another thread is seen
         * before the next callable starts.
         */
        private boolean mIsCancelled = false;

        private final List<Callable<Void>> mCallables;

        private CompoundCallable(final List<Callable<Void>> orderedCallables) {
            mCallables = Preconditions.checkNotNull(orderedCallables, "orderedCallables");
        }

        @Override
        public Void call() throws Exception {
            // The flag is checked before each item, so a cancel never interrupts an item in
            // progress and only prevents later ones; with three passes and a cancel during the
            // second, the third never runs.
            for (final Callable<Void> callable : mCallables) {
                synchronized (mMutex) {
                    if (mIsCancelled) {
                        return null;
                    }
                }
                // An exception from an item propagates out of call and ends the chain, so the
                // remaining items are skipped.
                callable.call();
            }
            return null;
        }

        /**
         * Setting the flag cannot be undone, and cancelling before call begins means no item runs
         * at all.
         */
        public void cancelPendingCallables() {
            synchronized (mMutex) {
                mIsCancelled = true;
            }
        }
    }
}

/*
 * Downloads trickplay thumbnail images for one image stream into a cache directory under the given
 * root, and tells listeners whether enough images arrived to show them. Subclasses create
 * ImageDownloadLoop callables and run them on mExecutor. Each loop walks a cursor of period,
 * quality level, chunk and thumbnail forward or backward through the stream, downloading one chunk
 * image at a time through a blocking adapter. Loops share the in-progress key set, the cancel
 * flag, the running flag and the loop map under mMutex, while listeners are guarded by their own
 * list. stop() must run before dispose(), which deletes the cache and reports aggregate
 * statistics.
 */
package com.amazon.avod.content.image;

import android.content.Context;

import com.amazon.avod.content.ContentException;
import com.amazon.avod.content.ContentSessionContext;
import com.amazon.avod.content.smoothstream.ImageDownloader;
import com.amazon.avod.content.smoothstream.manifest.StreamIndex;
import com.amazon.avod.content.urlvending.ContentUrlSelector;
import com.amazon.avod.fileio.DiskIOException;
import com.amazon.avod.fileio.DiskUtils;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.downloadservice.BasicDownloadRequest;
import com.amazon.avod.media.downloadservice.BlockingDownloadAdapter;
import com.amazon.avod.media.downloadservice.DownloadRequestPriority;
import com.amazon.avod.media.downloadservice.DownloadStatistics;
import com.amazon.avod.media.downloadservice.PriorityTier;
import com.amazon.avod.media.downloadservice.internal.PrioritizingDownloadService;
import com.amazon.avod.media.framework.storage.DiskStorage;
import com.amazon.avod.media.framework.storage.FileLockManager;
import com.amazon.avod.media.framework.util.RollingMedian;
import com.amazon.avod.threading.Tickers;
import com.amazon.avod.util.CastUtils;
import com.amazon.avod.util.DLog;
import com.amazon.avod.util.DataUnit;
import com.google.common.base.Preconditions;
import com.google.common.base.Stopwatch;
import com.google.common.base.Strings;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

/**
 * {@link ImageDownloader} responsible for downloading thumbnails.
 */
public abstract class BaseImageDownloader implements ImageDownloader {

    protected final Context mAppContext;
    protected final ContentSessionContext mSessionContext;
    /**
     * Captured once at construction and added to media-relative times to form the absolute
     * millisecond timecodes used by the window checks and passed to each save callback.
     */
    private final long mManifestAvailabilityStartTimeMillis;
    /**
     * The StreamIndex given to the constructor, viewed through the image interface; construction
     * fails if the stream does not implement it.
     */
    protected final ImageStreamIndexInterface mImageStreamIndex;

    /**
     * Root of the on-disk image cache; its recursive size is the cache size checked by trimming,
     * and dispose deletes the whole directory.
     */
    protected final File mRootDir;

    protected final ImageDownloaderReporter mImageDownloaderReporter;

    protected final DiskStorage mDiskStorage;
    protected final ImageFileManager mImageFileManager;

    protected final ImageDownloaderConfig mConfig;
    protected final PrioritizingDownloadService mDownloadService;
    /**
     * Keys of the form "periodId-chunkIndex" for downloads currently submitted by any loop, so
     * that two loops never fetch the same chunk at the same time; read and written only under
     * mMutex.
     */
    protected final Set<String> mInProgressDownloads;

    /**
     * Guards the cancel flag, the running flag, the in-progress key set, the trimming flag and the
     * trickplay manifest reference, and serializes stop, dispose and validation.
     */
    protected final Object mMutex = new Object();

    /**
     * Loops keyed by their download attribute; stop() stops and clears them, and trimming doubles
     * the granularity of each one.
     */
    protected final Map<ImageDownloadAttribute, ImageDownloadLoop> mDownloadLoopMap;
    protected final List<Future<Void>> mDownloadFutureList;
    /**
     * Not assigned in this class; stop() calls shutdownNow on it, so it must be set before a
     * running downloader is stopped.
     */
    protected ScheduledExecutorService mExecutor;

    /**
     * This class only reads and clears this flag; stop() returns early unless it is true, and
     * dispose() throws while it is true.
     */
    protected boolean mIsRunning;
    protected TrickplayManifest mTrickplayManifest;

    /**
     * Totals folded in from every loop when that loop stops, reported by dispose() and then reset
     * to zero.
     */
    private int mDownloadCount;
    private int mFailedCount;
    private int mCancelledCount;

    protected final TimeSpan mImageDownloadTimeout;
    protected final TimeSpan mImageDownloadRetryDelay;
    protected final TimeSpan mImageDownloadTickInterval;
    /**
     * The configured limit in megabytes converted to kilobytes, so it compares directly with
     * getImageCacheSizeKB().
     */
    protected final long mMaxImageCacheSizeKB;
    protected final int mImageHorizontalResolution;

    /**
     * Threshold for the ratio of successful downloads to attempts that a backward loop must exceed
     * when it reaches the window start.
     */
    protected final float mMinPercentageRequiredToShowThumbnails;

    /**
     * The last entry is taken as the finest granularity, so this list must be non-empty with the
     * finest value last, or the constructor throws.
     */
    protected final List<Integer> mSortedImageDownloadGranularitiesInSeconds;
    protected final int mFinestImageDownloadGranularityInSeconds;
    private final boolean mIsMultiPeriodSupported;

    /**
     * Read from configuration here only for use by subclasses.
     */
    protected final TimeSpan mDurationThresholdForCurrentTierMultipass;

    /**
     * Every loop feeds these medians one sample per successful download that carries statistics;
     * dispose uses their sums for the bit rate and their medians for the time and latency figures.
     */
    private final RollingMedian mMedianDownloadSizeBytes;
    private final RollingMedian mMedianDownloadTimeNanos;
    private final RollingMedian mMedianDownloadLatencyNanos;

    /**
     * Guarded by synchronizing on the list itself rather than on mMutex.
     */
    private final List<ImageDownloader.ImageDownloaderListener> mImageDownloaderListeners;

    private final ContentUrlSelector mContentUrlSelector;

    /**
     * Created unstarted and never started in this class, so the elapsed times passed to listeners
     * and reports depend on a subclass starting it.
     */
    protected final Stopwatch mDownloadTrackerStopwatch = Stopwatch.createUnstarted(Tickers.androidTicker());

    /**
     * Once set, validation fails on every later pass, so each loop stops the downloader and
     * disposes it.
     */
    protected boolean mIsCancelled = false;

    // Set to true once a backward download loop completes with enough successful downloads,
    // at which point listeners are notified.
    private volatile boolean mIsReadyForConsumption = false;

    /**
     * Last status passed to notifyListeners, replayed to listeners added later; a non-null
     * mSavedTimeToReady means a status exists.
     */
    private Boolean mSavedIsReady;
    private TimeSpan mSavedTimeToReady;

    /**
     * Lets only one trimming pass run at a time; set under mMutex.
     */
    private boolean mIsTrimmingInProgress = false;

    // The last download loop that moves backwards from current position
    protected ImageDownloadLoop mLastBackwardDownloadLoop;

    /**
     * Starting size hint for download priority, replaced in each loop by the size of its last
     * successful download.
     */
    private static final int ESTIMATED_IMAGE_SIZE_BYTES = (int) DataUnit.KILOBITS.toBytes(10f);

    public BaseImageDownloader(@Nonnull final Context appContext,
                               @Nonnull final ContentSessionContext sessionContext,
                               @Nonnull final StreamIndex imageStreamIndex,
                               @Nonnull final File dataRootDir,
                               @Nonnull final ImageDownloaderReporter reporter) {

        // Supplies default collaborators and fresh empty collections and medians to the full
        // constructor.
        this(appContext,
             sessionContext,
             imageStreamIndex,
             dataRootDir,
             reporter,
             new FileLockManager(),
             new DiskStorage(),
             ImageDownloaderConfig.getInstance(),
             PrioritizingDownloadService.getInstance(),
             new HashSet<String>(),
             new HashMap<ImageDownloadAttribute, ImageDownloadLoop>(),
             Lists.<Future<Void>>newArrayList(),
             new RollingMedian(),
             new RollingMedian(),
             new RollingMedian(),
             Lists.<ImageDownloader.ImageDownloaderListener>newArrayList());
    }

    /**
     * Every collaborator is injected and checked for null, and all configuration values are read
     * once here, so later configuration changes do not affect this instance. A stream that is not
     * an image stream throws IllegalArgumentException, and the session context must already hold a
     * manifest and a content URL selector.
     */
    BaseImageDownloader(@Nonnull final Context appContext,
                        @Nonnull final ContentSessionContext sessionContext,
                        @Nonnull final StreamIndex imageStreamIndex,
                        @Nonnull final File dataRootDir,
                        @Nonnull final ImageDownloaderReporter imageDownloaderReporter,
                        @Nonnull final FileLockManager fileLockManager,
                        @Nonnull final DiskStorage diskStorage,
                        @Nonnull final ImageDownloaderConfig imageDownloaderConfig,
                        @Nonnull final PrioritizingDownloadService prioritizingDownloadService,
                        @Nonnull final Set<String> inProgressDownloads,
                        @Nonnull final Map<ImageDownloadAttribute, ImageDownloadLoop> downloadLoopMap,
                        @Nonnull final List<Future<Void>> downloadFutureList,
                        @Nonnull final RollingMedian medianTrickplayDownloadSizeBytes,
                        @Nonnull final RollingMedian medianTrickplayDownloadTimeNanos,
                        @Nonnull final RollingMedian medianTrickplayDownloadLatencyNanos,
                        @Nonnull final List<ImageDownloaderListener> imageDownloaderListeners) {

        mAppContext = Preconditions.checkNotNull(appContext, "appContext");
        mSessionContext = Preconditions.checkNotNull(sessionContext, "sessionContext");
        // The session's manifest must be present at construction time, since its availability
        // start time is read immediately.
        mManifestAvailabilityStartTimeMillis = sessionContext.getManifest().getAvailabilityStartTimeMillis();
        // The null check below treats a null result from the cast as the stream not being an image
        // stream.
        mImageStreamIndex = CastUtils.castTo(Preconditions.checkNotNull(imageStreamIndex, "imageStreamIndex"), ImageStreamIndexInterface.class);
        if (mImageStreamIndex == null) {
            throw new IllegalArgumentException("Given stream is not a image stream");
        }
        mRootDir = Preconditions.checkNotNull(dataRootDir, "rootDir");

        mImageDownloaderReporter = Preconditions.checkNotNull(imageDownloaderReporter, "imageDownloaderReporter");

        mDiskStorage = Preconditions.checkNotNull(diskStorage, "diskStorage");
        // The file manager works over the same root directory and storage that dispose deletes and
        // trimming measures.
        mImageFileManager = new ImageFileManager(fileLockManager, diskStorage, mRootDir);

        mConfig = Preconditions.checkNotNull(imageDownloaderConfig, "imageDownloaderConfig");
        mDownloadService = Preconditions.checkNotNull(prioritizingDownloadService, "prioritizingDownloadService");
        mInProgressDownloads = Preconditions.checkNotNull(inProgressDownloads, "inProgressDownloads");
        mDownloadLoopMap = Preconditions.checkNotNull(downloadLoopMap, "downloadLoopMap");
        mDownloadFutureList = Preconditions.checkNotNull(downloadFutureList, "downloadFutureList");

        mImageDownloadTimeout = mConfig.getImageDownloadTimeout();
        mImageDownloadRetryDelay = mConfig.getImageDownloadRetryDelay();
        mImageDownloadTickInterval = mConfig.getImageDownloadTickInterval();
        mMaxImageCacheSizeKB = (long) DataUnit.MEGABYTES.toKiloBytes(mConfig.getMaxImageCacheSizeMB());
        mImageHorizontalResolution = mConfig.getImageHorizontalResolution(mAppContext);
        mMinPercentageRequiredToShowThumbnails = mConfig.getMinPercentageRequiredToShowThumbnails();
        mSortedImageDownloadGranularitiesInSeconds = mConfig.getSortedImageDownloadGranularitiesInSeconds();
        // The finest granularity is the last element, e.g. a list [60, 10, 2] gives 2 seconds.
        mFinestImageDownloadGranularityInSeconds = mSortedImageDownloadGranularitiesInSeconds.get(mSortedImageDownloadGranularitiesInSeconds.size() - 1);
        mIsMultiPeriodSupported = mConfig.isMultiPeriodSupported();
        mDurationThresholdForCurrentTierMultipass = mConfig.getDurationThresholdForCurrentTierMultipass();

        mMedianDownloadSizeBytes = Preconditions.checkNotNull(medianTrickplayDownloadSizeBytes, "medianDownloadSizeBytes");
        mMedianDownloadTimeNanos = Preconditions.checkNotNull(medianTrickplayDownloadTimeNanos, "medianDownloadTimeNanos");
        mMedianDownloadLatencyNanos = Preconditions.checkNotNull(medianTrickplayDownloadLatencyNanos, "medianDownloadLatencyNanos");

        mImageDownloaderListeners = Preconditions.checkNotNull(imageDownloaderListeners, "imageDownloaderListeners");

        mContentUrlSelector = Preconditions.checkNotNull(mSessionContext.getContentUrlSelector(), "contentUrlSelector");
    }

    @SuppressWarnings("PMD.IfStmtsMustUseBraces")
    private void cancelDownload(final LiveTrickplayCancellationCause cause) {
        synchronized (mMutex) {
            mImageDownloaderReporter.reportCancelled(cause);

            this.mIsCancelled = true;
            this.notifyListeners(false, new TimeSpan(mDownloadTrackerStopwatch));
            return;
        }
    }

    @Override
    public void addListener(@Nonnull final ImageDownloaderListener imageDownloaderListener) {
        synchronized (mImageDownloaderListeners) {
            mImageDownloaderListeners.add(Preconditions.checkNotNull(imageDownloaderListener, "imageDownloaderListener"));

            // Immediately trigger listener if the status has been set previously
            if (mSavedTimeToReady != null) {
                imageDownloaderListener.onStatusUpdated(mSavedIsReady, mSavedTimeToReady, getImageDownloaderStrategy());
            }
        }
    }

    @Override
    public void dispose() {
        synchronized (mMutex) {
            Preconditions.checkState(!mIsRunning, "Can't call dispose() when running!");

            try {
                mDiskStorage.delete(mRootDir.getAbsolutePath());
            } catch (final DiskIOException e) {
                DLog.warnf("%s failed to delete downloaded content at: %s, error: %s", this.getClass().getSimpleName(), mRootDir.getAbsolutePath(), e);
            }

            final long totalDownloadTimeNanos = (long) mMedianDownloadTimeNanos.getSum();

            // The bit rate is total bytes over total time, converted to kilobits per second; zero
            // total time yields 0 instead of dividing by zero.
            final int downloadBitRateKbps = totalDownloadTimeNanos == 0 ?
                0 : (int) DataUnit.BITS.toKiloBits(DownloadStatistics.getBitRateSeconds((long) mMedianDownloadSizeBytes.getSum(), totalDownloadTimeNanos));
            // The conversion truncates, e.g. a median of 1,999,999 ns reports as 1 ms.
            final long downloadTimeMedianMillis = TimeUnit.NANOSECONDS.toMillis((long) mMedianDownloadTimeNanos.getMedian());
            final long downloadLatencyMedianMillis = TimeUnit.NANOSECONDS.toMillis((long) mMedianDownloadLatencyNanos.getMedian());

            mImageDownloaderReporter.reportDisposed(mDownloadCount, mFailedCount, mCancelledCount, downloadBitRateKbps,
                                                    downloadTimeMedianMillis, downloadLatencyMedianMillis, getImageDownloaderStrategy());

            mDownloadCount = 0;
            mFailedCount = 0;
            mCancelledCount = 0;
        }
    }

    /**
     * Walks the cache directory on disk on each call, and trimming calls it several times per
     * pass.
     */
    protected long getImageCacheSizeKB() {
        return DataUnit.BYTES.toKiloBytes(DiskUtils.getSizeRecursiveInBytes(mRootDir));
    }

    /**
     * Adds the thumbnail's media time, converted from nanoseconds to milliseconds, to the
     * availability start, e.g. a start of 1,000,000 ms and a thumbnail at 5,000,000,000 ns give
     * 1,005,000 ms.
     */
    protected long getThumbnailTimecodeMillis(final long chunkIndex,
                                              final int thumbnailIndex,
                                              @Nonnull final ImageQualityLevelInterface qualityLevel) {

        Preconditions.checkNotNull(qualityLevel, "qualityLevel");

        return mManifestAvailabilityStartTimeMillis + TimeUnit.NANOSECONDS.toMillis(qualityLevel.getThumbnailTimeInNanos(chunkIndex, thumbnailIndex));
    }

    @Override
    public TrickplayManifest getTrickplayManifest() {
        // Read under mMutex so callers see the reference that subclasses assign.
        synchronized (mMutex) {
            return mTrickplayManifest;
        }
    }

    /**
     * The limit is the window end in milliseconds plus the availability start plus the level's
     * availability offset, e.g. a window end of 60,000 ms, a start of 0 and a 4 s offset give
     * 64,000, so 64,001 counts as after the end.
     */
    protected boolean isAfterWindowEnd(final long thumbnailTimecodeMillis, @Nonnull final ImageQualityLevelInterface qualityLevel) {
        Preconditions.checkNotNull(qualityLevel, "qualityLevel");

        return thumbnailTimecodeMillis > (TimeUnit.NANOSECONDS.toMillis(mSessionContext.getState().getMediaTimeWindowEndNanos())
                + mManifestAvailabilityStartTimeMillis + TimeUnit.SECONDS.toMillis(qualityLevel.getAvailabilityTimeOffsetSeconds()));
    }

    /**
     * Unlike the end check, no availability offset applies here: the limit is the window start in
     * milliseconds plus the availability start.
     */
    protected boolean isBeforeWindowStart(final long thumbnailTimecodeMillis) {
        return thumbnailTimecodeMillis < TimeUnit.NANOSECONDS.toMillis(mSessionContext.getState().getMediaTimeWindowStartNanos()) + mManifestAvailabilityStartTimeMillis;
    }

    /**
     * A chunk counts as available when the time of its first thumbnail plus one image duration is
     * not past the window end, e.g. a first thumbnail at 100,000 ms with a 10 s image duration
     * checks 110,000 ms.
     */
    protected boolean isChunkAvailable(final long chunkIndex, @Nonnull final ImageQualityLevelInterface qualityLevel) {
        Preconditions.checkNotNull(qualityLevel, "imageQualityLevel");
        final long firstThumbnailTimecodeMillis = getThumbnailTimecodeMillis(chunkIndex, 0, qualityLevel);
        return !isAfterWindowEnd(firstThumbnailTimecodeMillis + TimeUnit.NANOSECONDS.toMillis(qualityLevel.getImageDurationNanos()), qualityLevel);
    }

    /**
     * Saves the status for replay to later listeners, then calls each listener while holding the
     * list lock. It is called from loop threads and from code already holding mMutex.
     */
    public void notifyListeners(final boolean isReady, @Nonnull final TimeSpan timeToReady) {
        synchronized (mImageDownloaderListeners) {
            this.mSavedIsReady = isReady;
            this.mSavedTimeToReady = Preconditions.checkNotNull(timeToReady, "timeToReady");

            for (final ImageDownloaderListener imageDownloaderListener : mImageDownloaderListeners) {
                imageDownloaderListener.onStatusUpdated(isReady, timeToReady, this.getImageDownloaderStrategy());
            }
        }
    }

    @Override
    public void stop() {
        synchronized (mMutex) {
            if (!mIsRunning) {
                return;
            }
            mIsRunning = false;

            for (final ImageDownloadLoop imageDownloadLoop : mDownloadLoopMap.values()) {
                imageDownloadLoop.stopLoop();
            }
            mDownloadLoopMap.clear();

            for (final Future<Void> downloadFuture : mDownloadFutureList) {
                downloadFuture.cancel(true);
            }

            mDownloadFutureList.clear();
            // Listeners are dropped here, so later status calls are still saved but reach no one.
            mImageDownloaderListeners.clear();

            // Requires mExecutor to have been assigned by a subclass.
            mExecutor.shutdownNow();

            DLog.logf("%s stopped.", this.getClass().getSimpleName());
        }
    }

    @SuppressWarnings("PMD.CyclomaticComplexity")
    protected void trimIfMaxSizeExceeded() {
        if (getImageCacheSizeKB() <= mMaxImageCacheSizeKB) {
            return;
        }

        synchronized (mMutex) {
            if (mIsTrimmingInProgress) {
                return;
            }
            mIsTrimmingInProgress = true;
        }
        for (final ImageDownloadLoop imageDownloadLoop : mDownloadLoopMap.values()) {
            imageDownloadLoop.doubleGranularity();
        }

        // The keys are copied into an array first, so deleting entries during the loop does not
        // disturb iteration; the order is whatever the manifest's key set yields.
        final Long[] timecodes = mTrickplayManifest.getTimecodeToFilepathMap().keySet().toArray(new Long[0]);
        int deleteCount = 0;
        for (int i = 0; i < timecodes.length; i += 2) {
            // Stops partway when the downloader is stopped.
            if (!mIsRunning) {
                return;
            }
            final long timecode = timecodes[i];
            try {
                // A null result skips the timecode without counting it; otherwise the file is
                // deleted before the manifest entry.
                final Map.Entry<Long, String> imageData = mTrickplayManifest.getClosest(timecode);
                if (imageData != null) {
                    mImageFileManager.deleteFile(new File(imageData.getValue()));
                    mTrickplayManifest.delete(timecode);
                    deleteCount++;
                    DLog.warnf("ImageDownloader trimmed image timecodeMillis: %s, totalImageCacheSizeKb: %s",
                               timecode, getImageCacheSizeKB());
                }
            } catch (final ContentException e) {
                // A failed deletion is only logged, and the remaining timecodes are still
                // processed.
                DLog.warnf("ImageDownloader failed to delete image at timecodeMillis: %s, error: %s", timecode, e);
            }
        }

        // Locale.ENGLISH keeps the report's number formatting independent of the device locale.
        final String reportString = String.format(Locale.ENGLISH,
                                                  "maxImageCacheSizeKB: %s postTrimImageCacheSizeKB: %s deleteCount: %s ",
                                                  mMaxImageCacheSizeKB, getImageCacheSizeKB(), deleteCount);

        DLog.warnf("ImageDownloader trimming complete: %s",
                reportString);

        mImageDownloaderReporter.reportTrimmed(reportString);
        this.mIsTrimmingInProgress = false;
    }

    /**
     * Returns false with no further side effect if already cancelled. Otherwise the first failing
     * check cancels the download with its own cause: an uninitialized level, a blank URL for index
     * 0 or an IllegalArgumentException while building it, or a zero image duration.
     */
    protected boolean validateImageQualityLevel(@Nonnull final ImageQualityLevelInterface imageQualityLevel) {
        Preconditions.checkNotNull(imageQualityLevel, "imageQualityLevel");

        if (mIsCancelled) {
            return false;
        }

        if (!imageQualityLevel.isInitialized()) {
            DLog.warnf("ImageQuality level is malformed, cancelling trickplay download");
            cancelDownload(LiveTrickplayCancellationCause.QUALITY_LEVEL_UNINITIALIZED);
            return false;
        }

        try {
            // The URL for index 0 is built as a probe of whether the level yields any usable URL.
            if (Strings.isNullOrEmpty(imageQualityLevel.getImageMediaUrl(0))) {
                DLog.warnf("Null or empty base image url, cancelling trickplay download");
                cancelDownload(LiveTrickplayCancellationCause.NULL_OR_EMPTY_URL);
                return false;
            }
        } catch (IllegalArgumentException iae) {
            DLog.exceptionf(iae, "Catching IllegalArgumentException while trying to extract image url: ");
            cancelDownload(LiveTrickplayCancellationCause.NULL_OR_EMPTY_URL);
            return false;
        }

        if (imageQualityLevel.getImageDurationNanos() == 0) {
            DLog.warnf("Image duration is 0, cancelling trickplay download");
            cancelDownload(LiveTrickplayCancellationCause.ZERO_IMAGE_DURATION);
            return false;
        }

        return true;
    }

    @SuppressWarnings("PMD.IfStmtsMustUseBraces")
    protected boolean validateImageStream() {
        synchronized (mMutex) {
            if (mIsCancelled) {
                return false;
            }

            if (mImageStreamIndex.getNumPeriods() > 1) {
                DLog.logf("ImageDownloader attempting download trickplay images on a multiperiod manifest");
                if (!mIsMultiPeriodSupported) {
                    cancelDownload(LiveTrickplayCancellationCause.MULTIPERIOD_MANIFEST);
                    return false;
                }
            }

            for (final String periodId : mImageStreamIndex.getAllPeriodIds()) {
                final ImageQualityLevelInterface[] sortedImageQualityLevels = mImageStreamIndex.getSortedImageQualityLevels(periodId);
                if (sortedImageQualityLevels.length == 0) {
                    DLog.warnf("periodId: %s no image quality levels - stopping", periodId);
                    cancelDownload(LiveTrickplayCancellationCause.NO_QUALITY_LEVELS);
                    return false;
                }
                final ImageQualityLevelInterface selectedQualityLevel = ImageDownloadUtil.selectQualityLevel(sortedImageQualityLevels, mFinestImageDownloadGranularityInSeconds);
                // Truncation to seconds means, e.g., a 2.9 s thumbnail duration passes a finest
                // granularity of 2, while 5 s against 2 cancels.
                if (((int) TimeUnit.NANOSECONDS.toSeconds(selectedQualityLevel.getThumbnailDurationNanos())) > mFinestImageDownloadGranularityInSeconds) {
                    DLog.warnf("periodId: %s no finest image quality level - stopping", periodId);
                    cancelDownload(LiveTrickplayCancellationCause.NO_FINEST_QUALITY_LEVEL);
                    return false;
                }
                for (final ImageQualityLevelInterface imageQualityLevel : sortedImageQualityLevels) {
                    if (!validateImageQualityLevel(imageQualityLevel)) {
                        return false;
                    }
                }
            }

            return true;
        }
    }

    /**
     * One download cursor run on the executor. Each pass validates the stream, checks the live
     * window, skips chunks that are unavailable, already downloaded or in flight elsewhere,
     * downloads one chunk while blocking, and updates the statistics. Forward loops wait at the
     * window end, and backward loops stop at the window start and decide readiness.
     */
    protected class ImageDownloadLoop implements Callable<Void> {

        private final BlockingDownloadAdapter mBlockingDownloadAdapter;
        private final ImageDownloadAttribute mImageDownloadAttribute;
        private final ImageDownloadRetryPolicy mRetryPolicy;
        /**
         * Only this loop's successful URLs; other loops are seen only through mInProgressDownloads
         * while their download is in flight.
         */
        private final HashSet<String> mDownloadedImageUrls = Sets.newHashSet();

        // These fields will change as we move from one quality level to another, or as we go to next period
        private ImageQualityLevelInterface mImageQualityLevel;
        private long mChunkIndex;
        private int mThumbnailIndex;
        private String mPeriodId;
        /**
         * Counts failures for the current chunk only; it is reset whenever the cursor moves to
         * another chunk.
         */
        private int mRetryCount;
        private int mLoopDownloadCount;
        private long mLoopDownloadSizeBytes;
        private long mLoopDownloadTimeNanos;
        private long mLoopDownloadLatencyNanos;

        private int mLoopFailedCount;
        private int mLoopCancelledCount;

        private int mEstimatedSizeBytes = ESTIMATED_IMAGE_SIZE_BYTES;

        /**
         * Shadows the outer mIsRunning, so inside this class the name refers to this loop's own
         * flag. It is volatile because stopLoop is called from other threads.
         */
        private volatile boolean mIsRunning = true;

        /**
         * Takes the retry policy as a parameter, while the protected constructor supplies a
         * default one.
         */
        private ImageDownloadLoop(@Nonnull final ImageQualityLevelInterface startImageQualityLevel,
                                  @Nonnull final BlockingDownloadAdapter blockingDownloadAdapter,
                                  @Nonnull final ImageDownloadAttribute imageDownloadAttribute,
                                  final long startChunkIndex,
                                  @Nonnull final String startPeriodId,
                                  final int startThumbnailIndex,
                                  @Nonnull final ImageDownloadRetryPolicy retryPolicy) {

            mImageQualityLevel = Preconditions.checkNotNull(startImageQualityLevel, "startImageQualityLevel");
            mBlockingDownloadAdapter = Preconditions.checkNotNull(blockingDownloadAdapter, "blockingDownloadAdapter");
            mImageDownloadAttribute = Preconditions.checkNotNull(imageDownloadAttribute);
            mChunkIndex = startChunkIndex;
            mPeriodId = Preconditions.checkNotNull(startPeriodId, "startPeriod");
            mThumbnailIndex = startThumbnailIndex;
            mRetryPolicy = Preconditions.checkNotNull(retryPolicy, "retryPolicy");
        }

        protected ImageDownloadLoop(@Nonnull final ImageQualityLevelInterface startImageQualityLevel,
                                    @Nonnull final BlockingDownloadAdapter blockingDownloadAdapter,
                                    @Nonnull final ImageDownloadAttribute imageDownloadAttribute,
                                    final long startChunkIndex,
                                    @Nonnull final String startPeriodId,
                                    final int startThumbnailIndex) {

            // The default retry policy is built from this loop's attribute and the outer reporter.
            this(startImageQualityLevel,
                    blockingDownloadAdapter,
                    imageDownloadAttribute,
                    startChunkIndex,
                    startPeriodId,
                    startThumbnailIndex,
                    new ImageDownloadRetryPolicy(imageDownloadAttribute, mImageDownloaderReporter));
        }

        /*
         * Advances thumbnail by thumbnail, taking into account the granularity and the number of thumbnails per
         * chunk, until the chunk index or the period changes.
         */
        private void advanceToNextChunk() {

            // Each step returns false once the chunk index or the period changes, so the cursor
            // ends at the first position the granularity reaches outside the old chunk.
            while (this.advanceToNextThumbnail()) {
                // Do nothing
            }
            // Retries are counted per chunk, so the new chunk starts with none.
            mRetryCount = 0;

            // The tick interval throttles how quickly a loop moves on to its next chunk.
            this.delay(mImageDownloadTickInterval);
        }

        @SuppressWarnings("PMD.AvoidBranchingStatementAsLastInLoop")
        private boolean advanceToNextThumbnail() {

            final int thumbnailDurationSeconds = (int) TimeUnit.NANOSECONDS.toSeconds(mImageQualityLevel.getThumbnailDurationNanos());
            int thumbnailIncrementGranularity = mImageDownloadAttribute.getDownloadGranularityInThumbnails(thumbnailDurationSeconds);
            final int totalThumbnailPerChunk = mImageQualityLevel.getTotalThumbnailPerChunk();
            switch (mImageDownloadAttribute.getDirection()) {
                case FORWARD:
                    break;
                case BACKWARD:
                    thumbnailIncrementGranularity = -thumbnailIncrementGranularity;
                    break;
                default:
                    throw new IllegalStateException(String.format(Locale.ENGLISH, "Unknown download direction: %s", mImageDownloadAttribute.getDirection()));
            }
            final long previousChunkIndex = mChunkIndex;
            final int unwrappedThumbnailIndex = mThumbnailIndex + thumbnailIncrementGranularity;
            mThumbnailIndex = unwrappedThumbnailIndex % totalThumbnailPerChunk;
            // Java's % keeps the sign of the dividend, e.g. -2 % 5 is -2, so adding the chunk size
            // maps it to 3.
            mThumbnailIndex = mThumbnailIndex >= 0 ? mThumbnailIndex : mThumbnailIndex + totalThumbnailPerChunk;
            // Floor division is used because integer division would give 0 for -2 / 5 and fail to
            // step back a chunk.
            mChunkIndex += ((long) Math.floor((double) unwrappedThumbnailIndex / totalThumbnailPerChunk));

            DLog.devf("ImageDownloader %s advanceToNextThumbnail periodId: %s, chunkIndex: %s, thumbnailIndex: %s",
                      mImageDownloadAttribute, mPeriodId, mChunkIndex, mThumbnailIndex);
            // Keep advancing while still within the same chunk and period
            return !updatePeriod() && previousChunkIndex == mChunkIndex;
        }

        /**
         * Zero delays skip sleeping. An interrupt is logged and swallowed, and Thread.sleep clears
         * the interrupt status when it throws, so the loop exits only through its own running
         * flag.
         */
        private void delay(@Nonnull final TimeSpan delay) {
            if (delay.isZero()) {
                return;
            }
            try {
                Thread.sleep(delay.getTotalMilliseconds());
            } catch (final InterruptedException ie) {
                DLog.warnf("ImageDownloader %s interrupted during sleep, the downloader is likely being stopped, note: %s, periodId: %s chunkIndex: %s",
                           mImageDownloadAttribute, ie, mPeriodId, mChunkIndex);
            }
        }

        /**
         * Looks up the period holding the current thumbnail time. No period returns true, which
         * ends the advance. A new period reselects the quality level and recomputes the indices,
         * because indices are specific to a quality level and the same time maps to different
         * indices in the new level.
         */
        private boolean updatePeriod() {

            final long thumbnailTimeNanos = mImageQualityLevel.getThumbnailTimeInNanos(mChunkIndex, mThumbnailIndex);
            final String newPeriodId = mImageStreamIndex.getPeriodIdWithTimestampNanos(thumbnailTimeNanos);
            if (newPeriodId == null) {
                DLog.logf("ImageDownloader %s went beyond the start of the first period", mImageDownloadAttribute);
                // We have gone past the start of the first period, there's no work to do.
                return true;
            }
            if (!newPeriodId.equals(mPeriodId)) {
                DLog.logf("ImageDownloader %s before updating period, timestamp: %s periodId: %s chunkIndex: %s thumbnailIndex: %s ",
                        mImageDownloadAttribute, thumbnailTimeNanos, mPeriodId, mChunkIndex, mThumbnailIndex);
                mPeriodId = newPeriodId;

                // Forward loops take the first level left after filtering by horizontal
                // resolution, so that filtered list must not be empty.
                final ImageQualityLevelInterface[] newPeriodImageQualityLevels = ImageDownloadUtil.filterImageQualities(
                        mImageStreamIndex.getSortedImageQualityLevels(mPeriodId), mImageHorizontalResolution);
                switch (mImageDownloadAttribute.getDirection()) {
                    case FORWARD:
                        mImageQualityLevel = newPeriodImageQualityLevels[0];
                        break;
                    case BACKWARD:
                        mImageQualityLevel = ImageDownloadUtil.selectQualityLevel(
                            newPeriodImageQualityLevels, mImageDownloadAttribute.getDownloadGranularitySeconds());
                        break;
                    default:
                        throw new IllegalStateException(String.format(Locale.ENGLISH, "Unknown download direction: %s", mImageDownloadAttribute.getDirection()));
                }
                mChunkIndex = mImageQualityLevel.getChunkIndexFromNanos(thumbnailTimeNanos);
                mThumbnailIndex = mImageQualityLevel.getThumbnailIndexFromNanos(thumbnailTimeNanos);

                DLog.logf("ImageDownloader %s after updating period, timestamp: %s periodId: %s chunkIndex: %s thumbnailIndex: %s ",
                        mImageDownloadAttribute, thumbnailTimeNanos, mPeriodId, mChunkIndex, mThumbnailIndex);
                return true;
            }
            return false;
        }

        @SuppressWarnings("PMD.CyclomaticComplexity")
        @Override
        public Void call() {
            DLog.logf("ImageDownloader starting download loop: %s periodId: %s chunkIndex: %s thumbnailIndex: %s qualityLevel: %s cacheSize: %s",
                    mImageDownloadAttribute, mPeriodId, mChunkIndex, mThumbnailIndex, mImageQualityLevel, getImageCacheSizeKB());

            while (mIsRunning) {
                synchronized (mMutex) {
                    // A failed validation stops the whole downloader before disposing it; stop()
                    // clears the outer running flag first, so dispose's running check passes.
                    if (!validateImageStream()) {
                        stop();
                        dispose();
                        return null;
                    }
                }

                final long thumbnailTimecodeMillis = getThumbnailTimecodeMillis(mChunkIndex, mThumbnailIndex, mImageQualityLevel);
                switch (mImageDownloadAttribute.getDirection()) {
                    case FORWARD:
                        // Past the live edge, the loop waits the retry delay and re-checks the
                        // period, because time may have moved into a new period, and then retries
                        // the same position.
                        if (isAfterWindowEnd(thumbnailTimecodeMillis, mImageQualityLevel)) {
                            DLog.logf("ImageDownloader %s periodId: %s chunkIndex: %s out of bounds, delaying.",
                                    mImageDownloadAttribute, mPeriodId, mChunkIndex);

                            delay(mImageDownloadRetryDelay);
                            updatePeriod();
                            continue;
                        }
                        break;
                    case BACKWARD:
                        // Reaching the window start ends a backward pass and decides readiness
                        // from this loop's attempts.
                        if (isBeforeWindowStart(thumbnailTimecodeMillis)) {
                            // Stopping first folds this loop's counts into the totals before
                            // dispose reports them on the failure path; the later stop() leaves
                            // this loop alone because stopLoop returns early once stopped.
                            stopLoop();

                            final float downloadFailureRate;
                            final int totalAttemptsCounter = mLoopDownloadCount + mLoopFailedCount;

                            if (totalAttemptsCounter != 0) {
                                // Although named a failure rate, the value is successes over
                                // successes plus failures, leaving out cancellations, e.g. 8
                                // successes and 2 failures give 0.8, which passes a threshold of
                                // 0.5.
                                downloadFailureRate = (float) mLoopDownloadCount / totalAttemptsCounter;
                            } else {
                                downloadFailureRate = 0.0f;
                            }

                            DLog.logf("ImageDownloader %s periodId: %s chunkIndex: %s download loop completed, stopping. Success rate:%.2f",
                                    mImageDownloadAttribute, mPeriodId, mChunkIndex, downloadFailureRate);
                            // Zero attempts passes the check but does not mark the downloader
                            // ready, and the shared flag means only the first passing loop
                            // notifies listeners.
                            if (downloadFailureRate > mMinPercentageRequiredToShowThumbnails || totalAttemptsCounter == 0) {
                                if (!mIsReadyForConsumption && totalAttemptsCounter != 0) {
                                    mIsReadyForConsumption = true;
                                    notifyListeners(true, new TimeSpan(mDownloadTrackerStopwatch));
                                }
                            } else {
                                synchronized (mMutex) {
                                    mIsCancelled = true;
                                    mImageDownloaderReporter.reportCancelled(LiveTrickplayCancellationCause.THUMBNAIL_DOWNLOAD_FAILURE_THRESHOLD_EXCEEDED);
                                    notifyListeners(false, new TimeSpan(mDownloadTrackerStopwatch));
                                    stop();
                                    dispose();
                                    return null;
                                }
                            }
                            // Only the loop recorded in mLastBackwardDownloadLoop reports that the
                            // download finished.
                            if (this == mLastBackwardDownloadLoop) {
                                mImageDownloaderReporter.reportFinished(new TimeSpan(mDownloadTrackerStopwatch), getImageDownloaderStrategy());
                            }
                            // Returning to the loop condition exits, since stopLoop cleared the
                            // flag.
                            continue;
                        }
                        break;
                    default:
                        throw new IllegalStateException(String.format(Locale.ENGLISH, "Unknown download direction: %s", mImageDownloadAttribute));
                }
                // If download direction is Backward, we will need to skip the missing chunk
                if (mImageDownloadAttribute.getDirection() == DownloadDirection.BACKWARD && !isChunkAvailable(mChunkIndex, mImageQualityLevel)) {
                    DLog.logf("ImageDownloader %s periodId: %s chunkIndex: %s not available yet, advancing.",
                            mImageDownloadAttribute, mPeriodId, mChunkIndex);
                    // Skips a chunk whose image is not yet available instead of trying to download
                    // it.
                    advanceToNextChunk();
                    continue;
                }

                // The chunk index is narrowed to int for the URL lookup.
                final String imageUrl = mImageStreamIndex.getImageUrl(mContentUrlSelector.getCurrentContentUrl().getUrl(), mImageQualityLevel, (int) mChunkIndex, mPeriodId);

                if (mDownloadedImageUrls.contains(imageUrl)) {
                    DLog.logf("ImageDownloader %s periodId: %s chunkIndex: %s already downloaded, advancing.",
                            mImageDownloadAttribute, mPeriodId, mChunkIndex);
                    advanceToNextChunk();
                    continue;
                }

                // The key uses only period and chunk, so two loops at different thumbnails of the
                // same chunk still count as the same download.
                final String in_progress_key = String.format(Locale.ENGLISH, "%s-%s", mPeriodId, mChunkIndex);

                synchronized (mMutex) {
                    if (mInProgressDownloads.contains(in_progress_key)) {
                        DLog.logf("ImageDownloader %s periodId: %s chunkIndex: %s download already in-progress, advancing.",
                                mImageDownloadAttribute, mPeriodId, mChunkIndex);
                        advanceToNextChunk();
                        // Continuing from inside the synchronized block releases mMutex before the
                        // advance delay ends the pass.
                        continue;
                    } else {
                        mInProgressDownloads.add(in_progress_key);
                    }
                }

                // The save callback receives the file manager, the trickplay manifest and the
                // cursor position captured now, so later cursor moves do not affect it. The
                // priority is auxiliary with the current size hint, and the timeout is given in
                // nanoseconds.
                final BasicDownloadRequest downloadRequest = new BasicDownloadRequest(imageUrl,
                        new ImageDownloadSaveCallback(mImageFileManager,
                                mTrickplayManifest,
                                mManifestAvailabilityStartTimeMillis,
                                mImageDownloadAttribute,
                                mImageQualityLevel,
                                mChunkIndex,
                                mThumbnailIndex,
                                mPeriodId,
                                imageUrl,
                                mImageStreamIndex,
                                mImageHorizontalResolution,
                                mContentUrlSelector),
                        mBlockingDownloadAdapter,
                        mImageDownloadTimeout.getTotalNanoSeconds(),
                        new DownloadRequestPriority(PriorityTier.AUXILIARY, mEstimatedSizeBytes, 0L),
                        true,
                        false);

                DLog.logf("ImageDownloader %s downloading: %s, periodId: %s, chunkIndex: %s",
                        mImageDownloadAttribute, imageUrl, mPeriodId, mChunkIndex);
                // Blocks this loop's thread until the request completes, fails or is cancelled;
                // stopLoop cancels the adapter to end the wait.
                final BlockingDownloadAdapter.BlockingDownloadResult downloadResult =
                        mBlockingDownloadAdapter.submitRequestAndBlock(downloadRequest, false);

                synchronized (mMutex) {
                    // The key is removed whatever the result, so a failed chunk can be claimed
                    // again by any loop.
                    mInProgressDownloads.remove(in_progress_key);
                }

                switch (downloadResult.getType()) {
                    case SUCCESS:
                        // A success counts even without statistics, but then no median samples are
                        // added and the size hint stays unchanged.
                        mLoopDownloadCount++;
                        final DownloadStatistics statistics = downloadResult.getStatistics();
                        if (statistics != null) {
                            final long bytesProcessed = statistics.getBytesProcessed();
                            mLoopDownloadSizeBytes += bytesProcessed;
                            mMedianDownloadSizeBytes.addSample(bytesProcessed);

                            final long downloadTimeNanos = statistics.getTotalTimeInNanos();
                            mLoopDownloadTimeNanos += downloadTimeNanos;
                            mMedianDownloadTimeNanos.addSample(downloadTimeNanos);

                            final long latencyNanos = statistics.getLatencyInNanos();
                            mLoopDownloadLatencyNanos += latencyNanos;
                            mMedianDownloadLatencyNanos.addSample(latencyNanos);

                            // The last downloaded size becomes the priority hint for the next
                            // request.
                            mEstimatedSizeBytes = (int) bytesProcessed;

                            DLog.logf("ImageDownloader %s download successful url: %s periodId: %s chunkIndex: %s downloadSizeKB: %s downloadTimeMillis: %s downloadLatencyMillis: %s",
                                    mImageDownloadAttribute, imageUrl, mPeriodId, mChunkIndex, DataUnit.BYTES.toKiloBytes(bytesProcessed),
                                    TimeUnit.NANOSECONDS.toMillis(downloadTimeNanos), TimeUnit.NANOSECONDS.toMillis(latencyNanos));
                        }
                        mDownloadedImageUrls.add(imageUrl);
                        advanceToNextChunk();
                        // Trimming runs on this loop's thread after each success, so the cache
                        // limit is checked only as images arrive.
                        trimIfMaxSizeExceeded();
                        continue;
                    case FAILURE:
                        mRetryCount++;
                        // The policy decides from the exception, the per-chunk retry count and the
                        // chunk; a retry repeats the same position after the retry delay.
                        final boolean shouldRetry = mRetryPolicy.shouldRetryWithDownloadFailure(
                                imageUrl, downloadResult.getException(), mRetryCount, (int) mChunkIndex);
                        if (shouldRetry) {
                            this.delay(mImageDownloadRetryDelay);
                            continue;
                        }
                        // When retries run out, the chunk is abandoned and counted as one failure.
                        advanceToNextChunk();
                        ++mLoopFailedCount;
                        continue;
                    case CANCELLED:
                        // A cancelled download does not advance the cursor: if this loop was
                        // stopped, its cleared flag ends the loop; otherwise the same chunk is
                        // tried again on the next pass.
                        ++mLoopCancelledCount;
                        DLog.warnf("ImageDownloader %s download cancelled for: %s, periodId: %s, chunkIndex: %s",
                                   mImageDownloadAttribute, imageUrl, mPeriodId, mChunkIndex);
                        continue;
                    default:
                        throw new IllegalStateException(String.format(Locale.ENGLISH, "ImageDownloader unexpected result type: %s", downloadResult.getType()));
                }
            }
            return null;
        }

        /**
         * Changes the shared attribute, so the wider step takes effect on the next
         * advanceToNextThumbnail.
         */
        public void doubleGranularity() {
            mImageDownloadAttribute.doubleGranularityFactor();
            DLog.logf("ImageDownloader %s doubled download granularity.", mImageDownloadAttribute);
        }

        public void stopLoop() {
            // Runs its body only once per loop. It cancels the adapter to unblock any in-flight
            // request, then adds this loop's counts into the downloader totals, so each loop
            // contributes exactly once.
            if (!mIsRunning) {
                return;
            }
            mIsRunning = false;

            mBlockingDownloadAdapter.cancel();

            DLog.logf("ImageDownloader %s stopped aggregate stats totalDownloads: %s totalFailed: %s totalCancelled: %s totalDownloadSizeKB: %s totalDownloadTimeMillis: %s totalDownloadLatencyMillis: %s",
                    mImageDownloadAttribute, mLoopDownloadCount, mLoopFailedCount, mLoopCancelledCount,
                    DataUnit.BYTES.toKiloBytes(mLoopDownloadSizeBytes), TimeUnit.NANOSECONDS.toMillis(mLoopDownloadTimeNanos), TimeUnit.NANOSECONDS.toMillis(mLoopDownloadLatencyNanos));

            mDownloadCount += mLoopDownloadCount;
            mFailedCount += mLoopFailedCount;
            mCancelledCount += mLoopCancelledCount;
        }
    }
}

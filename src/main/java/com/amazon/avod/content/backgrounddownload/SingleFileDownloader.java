package com.amazon.avod.content.backgrounddownload;

import com.amazon.avod.content.ContentException;
import com.amazon.avod.content.ContentSessionContext;
import com.amazon.avod.content.ContentSessionType;
import com.amazon.avod.content.PlayableContent;
import com.amazon.avod.content.downloading.progressive.SerializableStreamStatus;
import com.amazon.avod.content.event.ContentEventDownloadUpdate;
import com.amazon.avod.content.event.ContentManagementEventBus;
import com.amazon.avod.content.event.FatalContentEventError;
import com.amazon.avod.content.event.RetriableContentEventError;
import com.amazon.avod.content.smoothstream.SmoothStreamingURI;
import com.amazon.avod.content.smoothstream.downloading.SmoothStreamingDownloadExceptionUtils;
import com.amazon.avod.content.smoothstream.storage.SmoothStreamingContentStore;
import com.amazon.avod.content.smoothstream.storage.singlefile.ByteRange;
import com.amazon.avod.content.smoothstream.storage.singlefile.ByteRangeUtils;
import com.amazon.avod.content.smoothstream.storage.singlefile.DownloadContentStatus;
import com.amazon.avod.content.smoothstream.storage.singlefile.MediaFile;
import com.amazon.avod.content.smoothstream.storage.singlefile.MediaFileStatus;
import com.amazon.avod.content.urlvending.ContentUrl;
import com.amazon.avod.content.urlvending.ContentUrlSelector;
import com.amazon.avod.content.urlvending.DownloadType;
import com.amazon.avod.media.downloadservice.BasicDownloadRequest;
import com.amazon.avod.media.downloadservice.DownloadListener;
import com.amazon.avod.media.downloadservice.DownloadRequest;
import com.amazon.avod.media.downloadservice.DownloadRequestPriority;
import com.amazon.avod.media.downloadservice.DownloadService;
import com.amazon.avod.media.downloadservice.DownloadStatistics;
import com.amazon.avod.media.downloadservice.PriorityTier;
import com.amazon.avod.media.downloadservice.SaveCallback;
import com.amazon.avod.playback.sampling.SampleType;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.common.collect.Queues;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Queue;
import java.util.concurrent.ConcurrentMap;

import javax.annotation.Nonnull;

/**
 * SingleFileDownloader downloads a SmoothStreamingURI for an entire stream into
 * a preallocated MediaFile.
 *
 * While started, generally there are 4 main structures used:
 *
 *  1. Pending download requests.
 *  2. Downloading Requests (requests submitted to the download service and not yet finished).
 *  3. MediaFileStatus
 *  4. DownloadContentStatus backed by metadata file.
 *
 *  Description about what these elements are:
 *
 *  1. Pending download requests
 *      In buildDownloadRequests, the MediaFileStatus is used to build a set of
 *      DownloadRequests, one per undownloaded byte range, each at most
 *      mMaxChunkSizeBytes in size. They are ordered by their start point in the queue.
 *
 *      In submitDownloadRequest, a DownloadRequest is polled from the head of the queue,
 *      submitted to the download service and assigned a DownloadRequestStatus.
 *
 *  2. Downloading Requests contains DownloadRequests that have been issued to the
 *      DownloadService, at most mNumberOfConcurrentDownloadRequests at once.
 *
 *  3. MediaFileStatus
 *      MediaFileStatus contains the status (downloadedRanges etc.) of a single file
 *
 *  4. DownloadContentStatus holds the MediaFileName and MediaFileStatus for all the audio and media files in
 *      the content being downloaded.
 *
 * The downloaded data of each request is written to the media file by SingleFileSaveCallback.
 *
 * SingleFileDownloader updates the DownloadContentStatus file whenever a request has downloaded more
 * than mCheckPointStepBytes since its last check point, and when a request finishes.
 */
class SingleFileDownloader implements DownloadTask, DownloadListener {
    /**
     * Each request asks only for its own byte range, using an inclusive HTTP Range header.
     */
    private static final String HEADER_RANGE_FIELD_NAME = "Range";
    /**
     * Both bounds are inclusive, so the range 0..1023 is sent as "bytes=0-1023" and fetches 1024
     * bytes.
     */
    private static final String HEADER_RANGE_FIELD_FORMAT = "bytes=%s-%s";

    private final DownloadService mDownloadService;

    // Media file being downloaded into.
    private final MediaFile mMediaFile;

    private final DownloadContentStatus mDownloadContentStatus;
    // Notify interested parties that some important information has happened
    // such as the amount of data downloaded to disk or
    // an error downloading the data.
    private final ContentManagementEventBus mContentManagementEventBus;
    // Status of a single file used by the SingleFileDownloader
    // Used to keep track of progress downloading the file.
    private final MediaFileStatus mMediaFileStatus;
    // Content reported in the events posted during a download
    private final PlayableContent mPlayableContent;

    /**
     * The URI of the whole stream; it provides the request URL, the audio/video type and the
     * stat-file data.
     */
    private final SmoothStreamingURI mLastUri;
    private final ContentUrlSelector mContentUrlSelector;
    /**
     * No check is made here; a value of 0 or less means submitDownloadRequest never sends a
     * request.
     */
    private final int mNumberOfConcurrentDownloadRequests;
    private final SmoothStreamingContentStore mContentStore;
    private final ContentSessionContext mContext;
    private final long mMaxChunkSizeBytes;
    private final long mCheckPointStepBytes;
    private final long mDownloadTimeoutNanos;
    private final SmoothStreamingDownloadExceptionUtils mExceptionUtils = new SmoothStreamingDownloadExceptionUtils();
    // enqueued pending download requests
    private final Queue<DownloadRequest> mDownloadRequests;
    // current downloading requests, and corresponding status
    // size equals to mNumberOfConcurrentDownloadRequests, if downloadRequests is not empty, otherwise size <= mNumberOfConcurrentDownloadRequests
    private ConcurrentMap<DownloadRequest, DownloadRequestStatus> mDownloadingRequests;

    private final SingleFileDownloadConfig mSingleFileDownloadConfig;
    private final int mMaxDownloadRetries;

    /**
     * Written under mSubmitRequestMutex during stop and retry so that no request is submitted
     * after stop; start sets it without the lock.
     */
    private boolean mStarted;
    /**
     * Serializes submissions and stop, so the queue, the in-flight map and the started flag change
     * together.
     */
    private final Object mSubmitRequestMutex = new Object();

    SingleFileDownloader(@Nonnull final DownloadService downloadService,
                         @Nonnull final MediaFile mediaFile,
                         @Nonnull final MediaFileStatus mediaFileStatus,
                         @Nonnull final DownloadContentStatus downloadContentStatus,
                         @Nonnull final ContentManagementEventBus contentManagementEventBus,
                         @Nonnull final PlayableContent playableContent,
                         @Nonnull final SmoothStreamingURI lastUri,
                         @Nonnull final ContentUrlSelector contentUrlSelector,
                         final int numberOfConcurrentDownloadRequests,
                         @Nonnull final SmoothStreamingContentStore contentStore,
                         @Nonnull final ContentSessionContext context,
                         final long maxChunkSizeBytes,
                         final long checkPointStepBytes,
                         final long downloadTimeoutNanos) {
        mDownloadService = Preconditions.checkNotNull(downloadService, "downloadService");
        mMediaFile = Preconditions.checkNotNull(mediaFile, "mediaFile");
        mDownloadContentStatus = Preconditions.checkNotNull(downloadContentStatus, "downloadContentStatus");
        mContentManagementEventBus = Preconditions.checkNotNull(contentManagementEventBus, "contentManagementEventBus");
        mMediaFileStatus = Preconditions.checkNotNull(mediaFileStatus, "mediaFileStatus");
        mPlayableContent = Preconditions.checkNotNull(playableContent, "playableContent");
        mLastUri = Preconditions.checkNotNull(lastUri, "lastUri");
        mContentUrlSelector = Preconditions.checkNotNull(contentUrlSelector, "contentUrlSelector");
        mNumberOfConcurrentDownloadRequests = numberOfConcurrentDownloadRequests;
        mContentStore = Preconditions.checkNotNull(contentStore, "contentStore");
        mContext = Preconditions.checkNotNull(context, "context");
        mMaxChunkSizeBytes = maxChunkSizeBytes;
        mCheckPointStepBytes = checkPointStepBytes;
        mDownloadTimeoutNanos = downloadTimeoutNanos;

        // A concurrent queue, since download callbacks poll it on other threads.
        mDownloadRequests = Queues.newConcurrentLinkedQueue();

        mSingleFileDownloadConfig = SingleFileDownloadConfig.getInstance();
        mMaxDownloadRetries = mSingleFileDownloadConfig.getMaxDownloadRetries();
    }

    /**
     * Only ranges not yet marked downloaded get a request, so a restart resumes where it left off;
     * a complete file yields no requests.
     */
    private void buildDownloadRequests() {
        final List<ByteRange> undownloadedRanges =
                ByteRangeUtils.getUnDownloadedByteRanges(
                        mMediaFileStatus.getSortedDownloadedByteRanges(),
                        mMediaFileStatus.getFileSizeBytes(),
                        mMaxChunkSizeBytes
                );

        for (ByteRange undownloadedRange:undownloadedRanges) {
            final ImmutableMap<String, String> headers = ImmutableMap.<String, String> of(
                    HEADER_RANGE_FIELD_NAME,
                    String.format(Locale.US, HEADER_RANGE_FIELD_FORMAT,
                            undownloadedRange.getStart(), undownloadedRange.getEnd()));
            // The URL is fixed when the request is built; only retries pick up a newly selected
            // content URL.
            final String absoluteUrl =
                    mLastUri.getAbsoluteUrl(mContentUrlSelector.getCurrentContentUrl().getUrl());
            final SaveCallback saveCallback = new SingleFileSaveCallback(mMediaFile, undownloadedRange);
            // The chunk size is cast to int for the priority, which holds only while chunks stay
            // below 2 GB.
            final DownloadRequestPriority priority = new DownloadRequestPriority(
                    PriorityTier.BACKGROUND, (int) undownloadedRange.getSizeBytes(), 0
            );

            // Compression disabled, response uncompressed, no http response cache, redirects allowed and not persisted.
            final BasicDownloadRequest downloadRequest = new BasicDownloadRequest(
                    absoluteUrl,
                    headers,
                    saveCallback::save,
                    this,
                    mDownloadTimeoutNanos,
                    priority,
                    true,
                    true,
                    false,
                    true,
                    false
            );

            // Offered in range order, so the earlier parts of the file are requested first.
            mDownloadRequests.offer(downloadRequest);
        }

        // The in-flight map is created here, after the queue is filled, so it must exist before
        // mStarted is set and anything is submitted.
        mDownloadingRequests = Maps.newConcurrentMap();
    }

    /*
    * The session id of the current content URL, used to trace download errors.
    * Returns null when there is no content URL selector.
    */
    private String getConsumptionId() {
        // The null check has no effect, because the constructor rejects a null selector.
        return null == mContentUrlSelector ? null : mContentUrlSelector.getCurrentContentUrl().getSessionId();
    }

    private void retryDownloadRequest(final DownloadRequest originDownloadRequest) {

        // A missing entry means the request was cancelled by stop or already finished, so it is
        // not resent.
        final DownloadRequestStatus downloadRequestStatus = mDownloadingRequests.get(originDownloadRequest);
        if (downloadRequestStatus == null) {
            DLog.warnf("Request was canceled before");
            return;
        }

        // Taken from the current content URL, which may have changed after the failure was
        // reported to the selector.
        final String absoluteUrl = mLastUri.getAbsoluteUrl(
                mContentUrlSelector.getCurrentContentUrl().getUrl());
        // Copies every other setting, so the retried request covers the same byte range and writes
        // through the same callback.
        final DownloadRequest newDownloadRequest = new BasicDownloadRequest(
                absoluteUrl,
                originDownloadRequest.getHeaders(),
                originDownloadRequest.getDownloadCallback(),
                originDownloadRequest.getListener(),
                originDownloadRequest.getTimeoutInNanos(),
                originDownloadRequest.getPriority(),
                originDownloadRequest.shouldDisableCompression(),
                originDownloadRequest.shouldUncompressResponse(),
                originDownloadRequest.shouldUseHttpResponseCache(),
                originDownloadRequest.shouldAllowHttpRedirects(),
                originDownloadRequest.shouldPersistHttpRedirects());

        synchronized (mSubmitRequestMutex) {
            // Checked under the lock so that a stop racing with this retry does not leave an
            // untracked request in flight.
            if (!mStarted) {
                DLog.warnf("Downloader was stopped.");
                return;
            }

            // The status object moves to the new request, so its try count keeps rising across
            // retries; it is tracked before the request is sent, so a callback that comes at once
            // finds it.
            mDownloadingRequests.put(newDownloadRequest, downloadRequestStatus);

            mDownloadService.submitDownloadRequest(newDownloadRequest, true);
            // The old key is removed only after the new request is sent, so the slot count never
            // drops and nothing extra is pulled from the queue.
            mDownloadingRequests.remove(originDownloadRequest);
        }
    }

    /**
     * Synchronized on the content store so that stat file writes for the streams do not interleave.
     */
    private void saveFullyDownloadedStatFile() {
        // Several downloaders share the content store, so each stat file is written under its
        // lock.
        synchronized (mContentStore) {
            final SerializableStreamStatus streamStatus = new SerializableStreamStatus(
                    mLastUri.getStream().getNumChunks(),
                    mLastUri.getChunkIndex());

            try {
                final byte[] streamStatusArray = streamStatus.serialize();
                final int streamStatusLength = streamStatusArray.length;
                final ByteArrayInputStream statInputStream = new ByteArrayInputStream(streamStatusArray);
                mContentStore.storeStatFile(mContext,
                        mLastUri.getStream(),
                        statInputStream,
                        streamStatusLength
                );
            } catch (final ContentException e) {
                //Failure to checkpoint is ignorable, but better logged in more detail.
                DLog.warnf("(non-fatal) Failed to checkpoint streamState for stream %s...", mLastUri.getStream().getType());
            }
        }
    }

    /**
     * Marks the range and saves the status file while holding the shared status lock, because
     * sibling downloaders write the same file.
     */
    private void saveProgress(@Nonnull final ByteRange downloadedRange) {
        synchronized (mDownloadContentStatus) {
            mMediaFileStatus.markDownloaded(downloadedRange);

            // Checkpoint the downloaded range to the metadata file.
            try {
                mDownloadContentStatus.save();
            } catch (final IOException e) {
                //Failure to checkpoint is not fatal to the download; it is only logged.
                DLog.warnf("Failed to save progress: %s", e.getMessage());
            }
        }

        // The update names only this file's sample type; the composite adds up the totals from all
        // children.
        final SampleType sampleType = mLastUri.isAudio() ? SampleType.AUDIO_SAMPLE : SampleType.VIDEO_SAMPLE;

        mContentManagementEventBus.postEvent(
                new ContentEventDownloadUpdate(
                        mPlayableContent,
                        ContentSessionType.DOWNLOAD,
                        sampleType));

        // Can be reached by more than one callback once the file is full, so the stat file may be
        // written more than once.
        if (getDownloadedSizeBytes() == getTotalSizeBytes()) {
            saveFullyDownloadedStatFile();
        }
    }

    /**
     * Maintain mNumberOfConcurrentDownloadRequests at once.
     */
    private void submitDownloadRequest() {
        // Fills free slots until the concurrency limit is reached or the queue is empty.
        synchronized (mSubmitRequestMutex) {
            if (!mStarted) {
                DLog.warnf("Downloader was stopped.");
                return;
            }

            while (mDownloadingRequests.size() < mNumberOfConcurrentDownloadRequests
                    && !mDownloadRequests.isEmpty()) {

                final DownloadRequest request = mDownloadRequests.poll();
                // The range is read back from the request's headers, so its status matches what
                // was asked for.
                final ByteRange byteRange = ByteRange.fromDownloadRequest(request);
                final DownloadRequestStatus requestStatus = new DownloadRequestStatus(byteRange);

                // Tracked before the request is submitted, so a callback that comes at once
                // finds its entry.
                mDownloadingRequests.put(request, requestStatus);

                mDownloadService.submitDownloadRequest(request, true);
            }
        }
    }

    /**
     * @return downloaded size in bytes for this downloader.
     */
    @Override
    public long getDownloadedSizeBytes() {
        // Counts only ranges that have been marked, so bytes received since the last checkpoint
        // are not included.
        return mMediaFileStatus.getDownloadedSizeBytes();
    }

    /**
     * @return The size of the first downloaded chunk divided by the total file size.
     */
    @Override
    public float getPlayableDownloadRatio() {
        // Only the first downloaded chunk is counted as playable, so data further into the file
        // does not raise the ratio.
        final float totalSizeBytes = mMediaFileStatus.getFileSizeBytes();

        // By definition, the ratio is 0 total size == 0, this prevents a dividing by 0 error
        // 0.0/0.0 is NAN which would cause problems later
        return  totalSizeBytes != 0.0f ?
                mMediaFileStatus.getFirstDownloadedChunkSizeInBytes() / totalSizeBytes
                :totalSizeBytes;
    }

    /**
     * Used by the code that is checking to make sure all the appropriate bytes have been downloaded.
     *
     * @return total size in bytes for this downloader.
     */
    @Override
    public long getTotalSizeBytes() {
        return mMediaFileStatus.getFileSizeBytes();
    }

    @Override
    public void onCancel(final DownloadRequest downloadRequest) {
    }

    /**
     * Ignores progress for requests that are no longer tracked.
     */
    @Override
    public void onDownloadProgress(final DownloadRequest downloadRequest, final DownloadStatistics downloadStatistics, final long downloadSpeed) {
        final DownloadRequestStatus downloadRequestStatus = mDownloadingRequests.get(downloadRequest);

        if (downloadRequestStatus == null) {
            DLog.warnf("Request was canceled before");
            return;
        }

        // The statistics give the bytes received for this request alone, counted from the start of
        // its range.
        downloadRequestStatus.setDownloadedBytes(downloadStatistics.getBytesProcessed());
        // Bytes received since the last checkpoint for this request.
        final long requestDeltaBytes = (downloadRequestStatus.getDownloadedBytes() - downloadRequestStatus.getDownloadedBytesCheckPoint());

        // Strictly greater, so with a 5 MB step the progress is saved only after more than 5 MB
        // has arrived.
        if (requestDeltaBytes > mCheckPointStepBytes) {
            // Starts right after the last checkpoint; with a range starting at 1000 and a
            // checkpoint of 0, start is 1000.
            final long start = (downloadRequestStatus.getByteRange().getStart() + downloadRequestStatus.getDownloadedBytesCheckPoint());
            // The end is inclusive: 6 MB received from 1000 ends at 1000 + 6291456 - 1.
            final long end = (downloadRequestStatus.getByteRange().getStart() + downloadRequestStatus.getDownloadedBytes() - 1);
            saveProgress(new ByteRange(start, end));
            // Progress saved by checkpoints is marked again on success when the full range is
            // saved.
            downloadRequestStatus.setDownloadedBytesCheckPoint(downloadRequestStatus.getDownloadedBytes());
        }
    }

    @Override
    public void onFailure(final DownloadRequest downloadRequest, final Exception e, final DownloadStatistics downloadStatistics) {
        final DownloadRequestStatus downloadRequestStatus =
                mDownloadingRequests.get(downloadRequest);

        if (downloadRequestStatus == null) {
            DLog.warnf("Request was canceled before");
            return;
        }

        // Failures are turned into content errors so they can be sorted into disk-full, CDN and
        // retriable cases.
        final ContentException ex = mExceptionUtils.translateExceptionForFragment(e, null, downloadStatistics);

        // With the faster path on, a full disk ends the download at once, whatever the try count.
        if (mSingleFileDownloadConfig.getFasterSdCardDownload() && ContentException.ContentError.DISK_FULL == ex.getErrorCode()) {
            mContentManagementEventBus.postEvent(new FatalContentEventError(
                    mPlayableContent,
                    ContentSessionType.DOWNLOAD,
                    ex,
                    getConsumptionId(),
                    ContentSessionType.DOWNLOAD
            ));
        } else if (ex.getErrorCode() == ContentException.ContentError.CDN_ERROR &&
                        downloadRequestStatus.getTryCount() > mMaxDownloadRetries) {
            mContentManagementEventBus.postEvent(new FatalContentEventError(
                    mPlayableContent,
                    ContentSessionType.DOWNLOAD,
                    ex,
                    getConsumptionId(),
                    ContentSessionType.DOWNLOAD
            ));
        } else {
            // The retriable event carries the try count from before it is increased.
            mContentManagementEventBus.postEvent(new RetriableContentEventError(
                    mPlayableContent,
                    ContentSessionType.DOWNLOAD,
                    ex,
                    downloadRequestStatus.getTryCount()
            ));
            // The count is raised before the selector is told, so it sees the number of this
            // attempt.
            downloadRequestStatus.setTryCount(downloadRequestStatus.getTryCount() + 1);
            final ContentUrl contentUrl = mContentUrlSelector.getCurrentContentUrl();
            mContentUrlSelector.notifyDownloadFailure(
                    ex,
                    contentUrl,
                    downloadRequestStatus.getTryCount(),
                    0,
                    false,
                    null,
                    downloadStatistics,
                    DownloadType.FRAGMENT
            );
            // Retried at once with no delay, against whichever URL the selector now holds.
            retryDownloadRequest(downloadRequest);
        }
    }

    @Override
    public void onSuccess(final DownloadRequest downloadRequest, final DownloadStatistics downloadStatistics) {
        // Removing the entry frees the slot before the next requests are submitted.
        final DownloadRequestStatus downloadRequestStatus = mDownloadingRequests.remove(downloadRequest);

        if (downloadRequestStatus == null) {
            DLog.warnf("Request was canceled before");
            return;
        }

        mContentUrlSelector.notifyDownloadSuccess(downloadStatistics);

        // Marks the whole range of the request, which covers any checkpointed parts of it.
        saveProgress(downloadRequestStatus.getByteRange());

        // Uses the freed slot to send the next queued range.
        submitDownloadRequest();
    }

    /**
     * Requests are built before mStarted is set, because submitting needs the queue and the
     * in-flight map in place.
     */
    @Override
    public void start() {
        buildDownloadRequests();

        mStarted = true;

        //If the file is already fully downloaded, post an update
        //so any listeners learn about it.
        if (getDownloadedSizeBytes() == getTotalSizeBytes()) {
            final SampleType sampleType = mLastUri.isAudio() ? SampleType.AUDIO_SAMPLE : SampleType.VIDEO_SAMPLE;
            mContentManagementEventBus.postEvent(
                    new ContentEventDownloadUpdate(
                            mPlayableContent,
                            ContentSessionType.DOWNLOAD,
                            sampleType));
        }

        submitDownloadRequest();
    }

    @Override
    public void stop() {
        // A stop before start does nothing, which also avoids reading the map before it exists.
        if (!mStarted) {
            return;
        }

        synchronized (mSubmitRequestMutex) {
            // Once this is false, retries and new submissions stop; callbacks arriving later find
            // no entry and are ignored.
            mStarted = false;
        }

        for (final DownloadRequest downloadRequest : mDownloadingRequests.keySet()) {
            mDownloadService.cancelDownloadRequest(downloadRequest);
        }

        // Cleared even though a callback may still be running; later callbacks treat their request
        // as cancelled.
        mDownloadingRequests.clear();

        // The stat file is written if the file is complete, even though no success callback came
        // after stop.
        if (getDownloadedSizeBytes() == getTotalSizeBytes()) {
            saveFullyDownloadedStatFile();
        }

        try {
            // The media file is closed here, so the downloader cannot be started again without a
            // new instance.
            mMediaFile.close();
        } catch (final IOException e) {
            DLog.warnf(e.getMessage());
        }
    }
}

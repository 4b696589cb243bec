package com.amazon.avod.content.backgrounddownload;

import com.amazon.avod.acos.StorageHelper;
import com.amazon.avod.content.ContentSessionContext;
import com.amazon.avod.content.ContentSessionType;
import com.amazon.avod.content.PlayableContent;
import com.amazon.avod.content.event.ContentEventDownloadUpdate;
import com.amazon.avod.content.event.ContentEventDownloaded;
import com.amazon.avod.content.event.ContentEventStartDownloading;
import com.amazon.avod.content.event.ContentEventStopDownloading;
import com.amazon.avod.content.event.ContentManagementEventBus;
import com.amazon.avod.content.smoothstream.SmoothStreamingURI;
import com.amazon.avod.content.smoothstream.storage.SmoothStreamingContentStore;
import com.amazon.avod.content.smoothstream.storage.singlefile.ByteRange;
import com.amazon.avod.content.smoothstream.storage.singlefile.DownloadContentStatus;
import com.amazon.avod.content.smoothstream.storage.singlefile.JsonDownloadContentStatus;
import com.amazon.avod.content.smoothstream.storage.singlefile.MediaFileStatus;
import com.amazon.avod.content.smoothstream.storage.singlefile.RandomAccessFileBasedMediaFile;
import com.amazon.avod.content.smoothstream.storage.singlefile.SingleFileStoreUtils;
import com.amazon.avod.content.urlvending.ContentUrlSelector;
import com.amazon.avod.media.downloadservice.DownloadService;
import com.amazon.avod.playback.sampling.SampleType;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.common.eventbus.Subscribe;

import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * Composite pattern. Context forwards args to the composite object, which then downloads the multi-files.
 * This will download the separate files at the same time and notify the
 * delegate if the downloading succeeds/fails or when there is a progress update.
 */
class CompositeDownloader implements DownloadTask {

    /**
     * Guards the downloaded event so it is posted at most once, even though every child progress
     * update re-checks for completion.
     */
    private boolean mSentDownloadedEvent = false;
    /**
     * Children are added only at construction; the getters and start/stop walk this list in its
     * order.
     */
    private List<DownloadTask> mDownloadTasks;
    private final ContentManagementEventBus mContentManagementEventBus;
    private final PlayableContent mContent;

    CompositeDownloader(@Nonnull final List<DownloadTask> downloadTasks,
                        @Nonnull final ContentManagementEventBus contentManagementEventBus,
                        @Nonnull final PlayableContent playableContent) {
        // An empty list is accepted; the totals are then 0 == 0, so the first update event would
        // count as complete.
        mDownloadTasks = Preconditions.checkNotNull(downloadTasks, "downloadTasks");
        mContentManagementEventBus = Preconditions.checkNotNull(contentManagementEventBus, "contentManagementEventBus");
        mContent = Preconditions.checkNotNull(playableContent, "playableContent");
    }

    /**
     * Create a composedDownloadTask.
     *
     * @param downloadUris SmoothStreamingURIs that are download.
     * @param downloadService DownloadService that is downloading this stream.
     * @param downloadDirectory Directory that this stream is being downloaded into.
     * @param contentManagementEventBus EventBus that tells the client what is going on.
     * @param contentUrlSelector Selects the next URL for the download.
     * @param playableContent A playable content this media file represents.
     * @param singleFileDownloadConfig Utility class of config values.
     * @param contentStore Used to save the stream status to storage after the stream completes.
     * @param context Context for this content session.
     * @return A DownloadTask for the compositeDownloader.
     */
    static DownloadTask newDownloadTask(@Nonnull final List<SmoothStreamingURI> downloadUris,
                                        @Nonnull final DownloadService downloadService,
                                        @Nonnull final File downloadDirectory,
                                        @Nonnull final ContentManagementEventBus contentManagementEventBus,
                                        @Nonnull final ContentUrlSelector contentUrlSelector,
                                        @Nonnull final PlayableContent playableContent,
                                        @Nonnull final SingleFileDownloadConfig singleFileDownloadConfig,
                                        @Nonnull final SmoothStreamingContentStore contentStore,
                                        @Nonnull final ContentSessionContext context) throws IOException{
        // One child downloader per URI, so the list is sized to the URI count up front.
        final List<DownloadTask> compositeDownloadTasks = Lists.newArrayListWithCapacity(downloadUris.size());

        // All media files in one directory share a single status file, which is loaded if it
        // exists so earlier progress survives a restart.
        final String statusFilePath = SingleFileStoreUtils.buildDownloadStatusFilePath(downloadDirectory);
        final DownloadContentStatus downloadContentStatus =
                JsonDownloadContentStatus.fromFileOrNew(statusFilePath);

        for (SmoothStreamingURI downloadUri : downloadUris) {
            // The file name is the key into the shared status, so two URIs mapping to the same
            // name share one status entry and one media file path.
            final String fileName =  SingleFileStoreUtils.getFileNameFromSSU(downloadUri);
            final String mediaFilePath =
                    SingleFileStoreUtils.buildMediaFilePath(downloadDirectory, fileName);
            // Byte-range ends are inclusive, so the size is end + 1; a range ending at byte 999
            // gives a 1000-byte file.
            final long fileSizeBytes = ByteRange.fromSmoothStreamingURI(downloadUri).getEnd() + 1;

            final RandomAccessFileBasedMediaFile mediaFile = RandomAccessFileBasedMediaFile.newInstance(
                    mediaFilePath, fileSizeBytes, StorageHelper.getInstance()
            );

            // Adds a status entry only for files not yet recorded, so resuming keeps the ranges
            // already marked as downloaded.
            if (!downloadContentStatus.getFileNames().contains(fileName)) {
                downloadContentStatus.addMediaFileStatus(fileName, downloadUri.getQualityLevel().getBitrate(), fileSizeBytes);
            }

            // Fetched after the add above, so a status always exists here for every file name.
            final MediaFileStatus mediaFileStatus = downloadContentStatus.getMediaFileStatus(fileName);

            // Create the downloader (the leaf node).
            final int concurrentRequests = downloadUri.isVideo() ?
                    singleFileDownloadConfig.getVideoConcurrentRequests() :
                    singleFileDownloadConfig.getAudioConcurrentRequests();

            // Every child shares the same status object and event bus, so writes to the status are
            // synchronized on that object inside the child.
            final SingleFileDownloader singleFileDownloader =
                    new SingleFileDownloader(downloadService,
                            mediaFile,
                            mediaFileStatus,
                            downloadContentStatus,
                            contentManagementEventBus,
                            playableContent,
                            downloadUri,
                            contentUrlSelector,
                            concurrentRequests,
                            contentStore,
                            context,
                            singleFileDownloadConfig.getMaxChunkSizeBytes(),
                            singleFileDownloadConfig.getCheckPointStepBytes(),
                            singleFileDownloadConfig.getDownloadRequestTimeout().getTotalNanoSeconds());

            // List order follows the URI order, which sets the order in which children are started
            // and stopped.
            compositeDownloadTasks.add(singleFileDownloader);
        }

        // Create the composite downloader (the root node).
        final CompositeDownloader compositeDownloader =
                new CompositeDownloader(compositeDownloadTasks,
                        contentManagementEventBus,
                        playableContent);

        // Connect to the event bus to receive updates from the children.
        contentManagementEventBus.registerEventBusHandler(compositeDownloader);

        // Registered before it is returned, so updates posted once the caller starts it are always
        // heard.
        return compositeDownloader;
    }

    /**
     * Sum over all children; together with the total size below it decides when the whole content
     * counts as downloaded.
     */
    @Override
    public long getDownloadedSizeBytes() {
        long downloadedSizeBytes = 0;

        for (DownloadTask downloadTask: mDownloadTasks) {
            downloadedSizeBytes += downloadTask.getDownloadedSizeBytes();
        }

        return downloadedSizeBytes;
    }

    /**
     * Uses the largest child ratio rather than an average, and is 0 when there are no children.
     */
    @Override
    public float getPlayableDownloadRatio() {
        float playableDownloadRatio = 0.0f;

        for (DownloadTask downloadTask : mDownloadTasks) {
            if (playableDownloadRatio < downloadTask.getPlayableDownloadRatio()) {
                playableDownloadRatio = downloadTask.getPlayableDownloadRatio();
            }
        }

        return playableDownloadRatio;
    }

    /**
     * Sum of each child's preallocated file size, built from each URI's byte range.
     */
    @Override
    public long getTotalSizeBytes() {
        long totalSizeBytes = 0;

        for (DownloadTask downloadTask: mDownloadTasks) {
            totalSizeBytes += downloadTask.getTotalSizeBytes();
        }

        return totalSizeBytes;
    }

    /**
     * These events come asynchronously from individual media files. Aggregate the total
     * downloaded size bytes and percentage. Send the DownloadedEvent if this is the last
     * progress event.
     */
    @Subscribe
    public void handleDownloadUpdateEvent(final ContentEventDownloadUpdate contentEventDownloadUpdate) {
        // Recomputed from every child on each event rather than taken from the event, so the order
        // in which events arrive does not matter.
        final long totalDownloadedSizeBytes = getDownloadedSizeBytes();
        final long totalSizeBytes = getTotalSizeBytes();

        // Both totals are read without a lock, so completion is judged on a snapshot; the flag
        // keeps the events below from repeating.
        if (!mSentDownloadedEvent && totalDownloadedSizeBytes == totalSizeBytes) {
            // Post a final update for both audio and video samples before the downloaded event.
            mContentManagementEventBus.postEvent(
                    new ContentEventDownloadUpdate(mContent,
                            ContentSessionType.DOWNLOAD,
                            SampleType.AUDIO_SAMPLE));
            // An audio and a video update are both posted whatever the media types of the children
            // are.
            mContentManagementEventBus.postEvent(
                    new ContentEventDownloadUpdate(mContent,
                            ContentSessionType.DOWNLOAD,
                            SampleType.VIDEO_SAMPLE));
            // The downloaded event comes last, after the final progress updates.
            mContentManagementEventBus.postEvent(
                    new ContentEventDownloaded(mContent,
                            ContentSessionType.DOWNLOAD));
            // The composite is itself subscribed, so the updates posted above come back to this
            // handler; the totals are still equal then, and that re-entry is blocked only by the
            // flag. Setting it before the posts is what actually guarantees a single downloaded
            // event.
            mSentDownloadedEvent = true;
        }
    }

    /**
     * Children start before the start event is posted, so a child that is already complete posts
     * its update before this event.
     */
    @Override
    public void start() {
        for (DownloadTask downloadTask : mDownloadTasks) {
            downloadTask.start();
        }

        // Carries the total size of all files, taken after the children have started.
        mContentManagementEventBus.postEvent(
                new ContentEventStartDownloading(mContent,
                        ContentSessionType.DOWNLOAD,
                        getTotalSizeBytes()));
    }

    /**
     * Children are stopped first, which cancels their requests, and only then is the stop event
     * posted.
     */
    @Override
    public void stop() {
        for (DownloadTask downloadTask : mDownloadTasks) {
            downloadTask.stop();
        }

        mContentManagementEventBus.postEvent(
                new ContentEventStopDownloading(mContent,
                        ContentSessionType.DOWNLOAD));
    }
}

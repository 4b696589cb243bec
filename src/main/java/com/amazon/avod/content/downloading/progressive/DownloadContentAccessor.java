/*
 * Runs a content session that pre-downloads a whole title to disk, on top of the shared accessor
 * base. start hands the session context to the base class, then compares free space with the
 * estimated remaining size plus a configured overhead, and asks the platform for storage before
 * failing with DISK_FULL. onDownloadError sends retriable errors within the configured try count,
 * and any invalid content length, back to the base class; other errors become a fatal error event.
 * When the buffer fills and the title is complete from position zero, a downloaded event is
 * posted.
 */
package com.amazon.avod.content.downloading.progressive;

import com.amazon.avod.content.ContentException;
import com.amazon.avod.content.ContentException.ContentError;
import com.amazon.avod.content.ContentSessionContext;
import com.amazon.avod.content.config.SmoothStreamingPlaybackConfig;
import com.amazon.avod.content.downloading.ContentAccessorBase;
import com.amazon.avod.content.downloading.DefaultDownloadAvailabilityController;
import com.amazon.avod.content.event.ContentEventDownloaded;
import com.amazon.avod.content.event.ContentManagementEventBus;
import com.amazon.avod.content.event.FatalContentEventError;
import com.amazon.avod.content.smoothstream.SmoothStreamingURI;
import com.amazon.avod.content.smoothstream.downloading.DownloadTaskFactory;
import com.amazon.avod.content.urlvending.ContentUrl;
import com.amazon.avod.content.urlvending.ContentUrlSelector;
import com.amazon.avod.media.downloadservice.DownloadService;
import com.amazon.avod.media.framework.platform.FileSystem;
import com.amazon.avod.util.DLog;
import com.amazon.avod.util.DataUnit;
import com.google.common.collect.ImmutableSet;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A specialized ContentAccessor impl which handles the particulars of pre-downloading a title.
 */
public class DownloadContentAccessor extends ContentAccessorBase {
    
    /**
     * Errors treated as transient. INVALID_CONTENT_LENGTH is in this set, and onDownloadError also
     * sends it to the base class at any try count, so the retry cap never applies to it.
     */
    private static final ImmutableSet<ContentError> RETRIABLE_ERRORS = ImmutableSet.of(
        ContentError.CDN_ERROR,
        ContentError.NETWORK_ERROR,
        ContentError.SERVICE_ERROR,
        ContentError.UNKNOWN_ERROR,
        ContentError.DATA_CONNECTION_UNAVAILABLE_ERROR,
        ContentError.INVALID_CONTENT_LENGTH
    );
    
    /**
     * Supplies the disk overhead in megabytes and the retry cap used in onDownloadError.
     */
    private final SmoothStreamingPlaybackConfig mConfig;
    /**
     * Answers free-space queries and storage requests for the session's storage path.
     */
    private final FileSystem mFileSystem;

    /**
     * Unlike the streaming accessor, this builds its own DefaultDownloadAvailabilityController
     * instead of taking one, and keeps the file system and config for the space and retry checks.
     */
    public DownloadContentAccessor(ContentManagementEventBus eventBus,
                                   DownloadTaskFactory downloadTaskFactory,
                                   FileSystem fileSystem,
                                   SmoothStreamingPlaybackConfig config,
                                   DownloadService downloadService,
                                   ContentUrlSelector contentUrlSelector) {
        super(new DefaultDownloadAvailabilityController(), eventBus, downloadTaskFactory, downloadService, contentUrlSelector);
        mConfig = config;
        mFileSystem = fileSystem;
    }

    /**
     * Fails completion if we estimate that we will not have enough disk drive space to complete this download.
     * @throws ContentException in the event that an error occurs, or there is insufficient storage.
     */
    protected void ensureNecessarySpaceToCompleteDownload() throws ContentException {
        final long remainingNeededSizeInBytes = getRemainingNeededSizeInBytes();

        // Only a result of exactly zero skips the check; in that case no free-space query or
        // storage request is made.
        if (remainingNeededSizeInBytes == 0L) {
            DLog.logf("Content fully available on disk.");
            return;
        }

        DLog.logf("Estimated remaining content size on disk is %s MB", DataUnit.BYTES.toMegaBytes(remainingNeededSizeInBytes));

        final long freeDiskSpace = mFileSystem.getRemainingDiskSpaceInBytes(mSessionContext.getStoragePath());
        final long diskSpaceOverheadInBytes = DataUnit.MEGABYTES.toBytes(mConfig.getDiskSpaceOverheadMegs());

        // For example, 500 MB still needed plus a 100 MB overhead requires 600 MB, so 550 MB free
        // fails the check below.
        final long requiredDiskSpace = remainingNeededSizeInBytes + diskSpaceOverheadInBytes;

        DLog.logf("Free disk space is %s MB, disk space overhead is %s MB",
                DataUnit.BYTES.toMegaBytes(freeDiskSpace), DataUnit.BYTES.toMegaBytes((float) diskSpaceOverheadInBytes));

        if (freeDiskSpace < requiredDiskSpace) {
            final String errorMessage = String.format(Locale.US, "Disk is too full before starting download for %s (Disk space remaining : %s MB)",
                    mSessionContext.getContent().getTitleId(), DataUnit.BYTES.toMegaBytes((float) freeDiskSpace));

            DLog.logf(errorMessage);
            // The platform is asked for space once, and the session fails only if it refuses; if
            // it agrees, the download goes ahead while the disk is still short.
            if (!mFileSystem.requestStorage(requiredDiskSpace, mSessionContext.getStoragePath())) {
                final ContentException contentException = new ContentException(ContentError.DISK_FULL, errorMessage);
                // This calls the base handler directly and bypasses this class's override, so
                // DISK_FULL skips the retry sorting; the exception is then thrown out of start.
                super.onDownloadError(null, null, contentException, 0, null);
                throw contentException;
            } else {
                DLog.logf("Platform has indicated storage will be made available by OS, starting download %s despite lack of space",
                        mSessionContext.getContent().getTitleId());
            }
        }
    }

    /**
     * Posts the downloaded event only when the task reports the title fully downloaded from
     * position zero. A partial download posts nothing, and the base implementation is not called.
     */
    @Override
    public void onBufferFilled() {
        if (mDownloadTask.isFullyDownloadedFromNanos(0L)) {
            postEvent(new ContentEventDownloaded(mSessionContext.getContent(), mSessionContext.getSessionType()));
        }
    }

    /**
     * Decides whether a download error is handed to the base class for retrying, or messaged as fatal.
     */
    @Override
    public void onDownloadError(ContentUrl url,
                                SmoothStreamingURI uri,
                                ContentException downloadException,
                                int numTriesAtClocktime,
                                Map<String, List<String>> unformattedHeaders) {

        ContentError contentError = downloadException.getErrorCode();
        boolean isRetriable = RETRIABLE_ERRORS.contains(contentError);
        // Example with a cap of 3: CDN_ERROR at tries 0 to 3 goes to the base class and becomes
        // fatal at try 4, while DISK_FULL is fatal at once because it is not in RETRIABLE_ERRORS.
        final int numberOfRetriesBeforeEndingProgressiveDownload = mConfig.getNumberOfRetriesBeforeEndingProgressiveDownload();

        /*
         If the error is retriable and we're not past the max number of retries, or the error was due to
         an invalid content length, let the base class handle it.
         */
        if ((isRetriable && numTriesAtClocktime <= numberOfRetriesBeforeEndingProgressiveDownload)
            || downloadException.getErrorCode() == ContentException.ContentError.INVALID_CONTENT_LENGTH) {
            super.onDownloadError(url, uri, downloadException, numTriesAtClocktime, unformattedHeaders);
        }
        /*
         Otherwise message a fatal error, unless this is a download that lost its data connection.
         */
        else if (!mSessionContext.isDownload() || downloadException.getErrorCode() != ContentError.DATA_CONNECTION_UNAVAILABLE_ERROR) {
            // A download session that loses its data connection past the cap skips this branch, so
            // that error is neither retried here nor posted as fatal.
            DLog.logf("Messaging fatal error: %s (isRetriable = %s, tryCount = %d/%d)",
                    contentError,
                    isRetriable,
                    numTriesAtClocktime,
                    numberOfRetriesBeforeEndingProgressiveDownload);
            
            // The fatal event carries the headers but null for url and streaming URI, so listeners
            // cannot read the failing address from it.
            super.postEvent(new FatalContentEventError(mSessionContext.getContent(),
                                                 mSessionContext.getSessionType(),
                                                 downloadException,
                                                 null, // url
                                                 null, // streamingURI
                                                 unformattedHeaders,
                                                 getConsumptionId(),
                                                 mSessionContext.getEffectiveSessionType()));
        }
    }

    /**
     * The base class starts first, and the space check then reads the session through
     * mSessionContext. A ContentException from the check leaves start after the base has already
     * started.
     */
    @Override
    public void start(ContentSessionContext contentSessionContext) throws ContentException {
        super.start(contentSessionContext);
        ensureNecessarySpaceToCompleteDownload();
    }
}

/*
 * Decides when a cached asset counts as fully downloaded, on top of the base downloading accessor.
 * The base check is tried first; if it fails, the time already downloaded after the given position
 * is compared with the whole session duration. When the buffer-filled callback fires, the same
 * test is run from the session's start time, and a downloaded event is posted only when it passes.
 */
package com.amazon.avod.content.downloading.caching;

import com.amazon.avod.content.config.SmoothStreamingPlaybackConfig;
import com.amazon.avod.content.downloading.progressive.DownloadContentAccessor;
import com.amazon.avod.content.event.ContentEventDownloaded;
import com.amazon.avod.content.event.ContentManagementEventBus;
import com.amazon.avod.content.smoothstream.downloading.DownloadTaskFactory;
import com.amazon.avod.content.urlvending.ContentUrlSelector;
import com.amazon.avod.media.downloadservice.DownloadService;
import com.amazon.avod.media.framework.platform.FileSystem;
import com.amazon.avod.util.DLog;

import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

/**
 * An extension class to {@link DownloadContentAccessor} which defines an asset will be fully cached
 * only once its entire duration is downloaded.
 */
public class CacheContentAccessor extends DownloadContentAccessor {

    /**
     * Instantiates a new instance of {@link CacheContentAccessor}.
     */
    public CacheContentAccessor(final @Nonnull ContentManagementEventBus eventDispatcher,
                                final @Nonnull DownloadTaskFactory downloadTaskFactory,
                                final @Nonnull SmoothStreamingPlaybackConfig smoothStreamingPlaybackConfig,
                                final @Nonnull FileSystem fileSystem,
                                final @Nonnull DownloadService downloadService,
                                final @Nonnull ContentUrlSelector contentUrlSelector) {
        // All collaborators go straight to the superclass; the session context used below is
        // inherited from it.
        super(eventDispatcher, downloadTaskFactory, fileSystem, smoothStreamingPlaybackConfig,
                downloadService, contentUrlSelector);
    }

    @Override
    public boolean isFullyDownloadedFromNanos(final long startTimeNanos) {
        final boolean isContentEntirelyDownloaded =
                super.isFullyDownloadedFromNanos(startTimeNanos);

        if (isContentEntirelyDownloaded) {
            return true;
        } else {
            // Example: for a 3600 s session, 3600 s downloaded past the position returns true,
            // while 3599 s returns false, because equality is enough.
            final long downloadedTimePastTargetNanos =
                    getDownloadedTimeAfterPositionInNanos(startTimeNanos);
            final long sessionDurationNanos = mSessionContext.getDuration().getTotalNanoSeconds();

            DLog.devf("Downloaded time is %d s, necessary time is %d s",
                    TimeUnit.NANOSECONDS.toSeconds(downloadedTimePastTargetNanos),
                    TimeUnit.NANOSECONDS.toSeconds(sessionDurationNanos));

            // Fully downloaded once the time downloaded after the position covers the whole duration
            return !(sessionDurationNanos > downloadedTimePastTargetNanos);
        }
    }

    /**
     * Performs no space check before downloading.
     */
    @Override
    protected void ensureNecessarySpaceToCompleteDownload() {
    }

    @Override
    public void onBufferFilled() {
        // Measures from the session's start time, not from playback position, so the event
        // reflects the whole asset from where the session begins.
        if (isFullyDownloadedFromNanos(mSessionContext.getSpecification().getStartTime().getTotalNanoSeconds())) {
            postEvent(new ContentEventDownloaded(mSessionContext.getContent(), mSessionContext
                    .getSessionType()));
        }
    }
}

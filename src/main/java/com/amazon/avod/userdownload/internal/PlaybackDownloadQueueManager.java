package com.amazon.avod.userdownload.internal;

import android.content.Context;

import com.amazon.avod.download.Downloadable.DownloadableState;
import com.amazon.avod.userdownload.PlaybackDownload;
import com.amazon.avod.userdownload.UserDownloadState;
import com.amazon.avod.userdownload.filter.PlaybackDownloadFilter;
import com.amazon.avod.userdownload.internal.PlaybackDownloadQueueFactory.PlaybackDownloadQueue;
import com.amazon.avod.util.DLog;
import com.amazon.avod.util.InitializationLatch;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Iterables;

import java.util.concurrent.TimeUnit;

import static com.google.common.base.Preconditions.checkNotNull;

/**
 * The job of this class is to determine which download to send to the downloader next, applying
 * rules such as pause tokens.
 */
public class PlaybackDownloadQueueManager {

    private final InitializationLatch mInitializationLatch = new InitializationLatch(this);
    private final PlaybackDownloadPersistence mPlaybackDownloadPersistence;
    private final PauseTokenVendor mPauseTokenVendor;
    private final PlaybackDownloadQueue mDeletionQueue;
    private final PlaybackDownloadQueue mDownloadQueue;

    public PlaybackDownloadQueueManager(final PlaybackDownloadPersistence downloadPersistence,
                                        final PauseTokenVendor pauseTokenVendor) {
        this(downloadPersistence, pauseTokenVendor, new PlaybackDownloadQueueFactory(downloadPersistence));
    }

    /* VisibleForTesting */
    PlaybackDownloadQueueManager(final PlaybackDownloadPersistence downloadPersistence,
                                 final PauseTokenVendor pauseTokenVendor,
                                 final PlaybackDownloadQueueFactory downloadQueueFactory) {
        mPlaybackDownloadPersistence = checkNotNull(downloadPersistence, "downloadPersistence");
        mPauseTokenVendor = checkNotNull(pauseTokenVendor, "pauseTokenVendor");
        mDeletionQueue = downloadQueueFactory.newDeletionQueue();
        mDownloadQueue = downloadQueueFactory.newDownloadQueue();
    }

    private boolean allowRetryForDownloadRegardlessNetworkType(final PlaybackDownload download) {
        return download.isCompleted();
    }

    private Optional<PlaybackDownloadJob> applyDownloadRules(final PlaybackDownload download,
                                                             final ImmutableList<PlaybackDownload> allDownloads) {
        // A download is skipped when it is paused, when it must wait, or when any pause token has
        // been vended. Some completed downloads that carry an error code ignore pause tokens.
        if (download.getState() == UserDownloadState.PAUSED || shouldWait(download) || hasPauseToken(download)) {
            return Optional.absent();
        }
        // With canRetryErroredDownload always false, no download in the ERROR state ever yields a
        // job here.
        if (download.getState() == UserDownloadState.ERROR && !canRetryErroredDownload(download)) {
            return Optional.absent();
        }
        return toJob(download);
    }

    private boolean canRetryErroredDownload(final PlaybackDownload download) {
        // Errored downloads are never retried automatically.
        return false;
    }

    /**
     * Only the first DOWNLOADING entry, in queue order, is considered. If the rules reject that
     * entry, absent is returned and later downloads are not tried.
     */
    private Optional<PlaybackDownloadJob> getRunningJob(final ImmutableList<PlaybackDownload> downloadQueue) {
        for (final PlaybackDownload download : downloadQueue) {
            if (download.getState() == UserDownloadState.DOWNLOADING) {
                return applyDownloadRules(download, downloadQueue);
            }
        }
        return Optional.absent();
    }

    private boolean hasPauseToken(final PlaybackDownload download) {
        return shouldIgnorePauseToken(download)
                ? false
                : mPauseTokenVendor.hasAnyVendedTokens();
    }

    /**
     * To determine whether or not a {@link PlaybackDownloadJob} is still in the PlaybackDownloadQueue/DeletionQueue
     * @param job The job used to look up the download in persistence.
     * @param queue The queue to check
     * @return Whether or not job is inside the provided queue.
     */
    private boolean isJobInQueue(final PlaybackDownloadJob job, final PlaybackDownloadQueue queue) {
        checkInitialized();

        final PlaybackDownload download = job.getDownload();
        final PlaybackDownloadFilter ownerFilter = PlaybackDownloadFilter
                .newOwnerIdFilter(download.getSessionContext());
        // The lookup matches on both title id and owner. If several records match, the first one
        // found is used.
        final Optional<PlaybackDownload> persistedDownload = Iterables.tryFind(
                mPlaybackDownloadPersistence.getAllDownloads(download.getAsin()),
                ownerFilter);

        if (!persistedDownload.isPresent() || !queue.isInQueue(persistedDownload.get())) {
            return false;
        }

        final Optional<PlaybackDownloadJob> expectedJob = toJob(persistedDownload.get());

        // A job counts as still queued only if rebuilding it from the stored record gives an
        // equivalent job. A stale job whose state changed in the meantime returns false.
        return expectedJob.isPresent() && expectedJob.get().isEquivalent(job);
    }

    private boolean shouldIgnorePauseToken(final PlaybackDownload download) {
        // A pause token is bypassed only when the download has completed and also carries an error
        // code.
        final boolean shouldIgnore = allowRetryForDownloadRegardlessNetworkType(download)
                && download.getErrorCode().isPresent();
        DLog.logf("DWNLD DownloadQueue should ignore pause token: %b", shouldIgnore);
        return shouldIgnore;
    }

    private boolean shouldWait(final PlaybackDownload download) {
        return false;
    }

    private Optional<PlaybackDownloadJob> toJob(final PlaybackDownload download) {
        final Optional<DownloadableState> downloadableState = toJobState(download.getState());
        return downloadableState.isPresent()
                ? Optional.of(new PlaybackDownloadJob(download,
                downloadableState.get(),
                download.getPlaybackSessionContext()))
                : Optional.<PlaybackDownloadJob>absent();
    }

    private Optional<DownloadableState> toJobState(final UserDownloadState downloadState) {
        if (BaseDownloadQueueFactory.DOWNLOAD_STATES.contains(downloadState)) {
            return Optional.of(DownloadableState.QUEUED);
        } else if (BaseDownloadQueueFactory.DELETE_STATES.contains(downloadState)) {
            return Optional.of(DownloadableState.DELETE_IMMEDIATELY);
        } else {
            return Optional.absent();
        }
    }

    /**
     * Opportunistically gets a point-in-time "snapshot" of the current download queue.  It is possible that
     * if the data model changes shortly before or after calling this method that the snapshot will be
     * out of date.  Therefore, code calling this method should ensure that it can cope with subsequent changes.
     * @return The queue snapshot.
     */
    public ImmutableList<PlaybackDownload> getDownloadQueueSnapshot() {
        checkInitialized();
        return mDownloadQueue.getQueueSnapshot();
    }

    public Optional<PlaybackDownloadJob> getNextDeletion() {
        checkInitialized();

        final ImmutableList<PlaybackDownload> deletionQueueSnapshot = mDeletionQueue.getQueueSnapshot();

        if (deletionQueueSnapshot.isEmpty()) {
            return Optional.absent();
        } else {
            // The first entry of the sorted snapshot, meaning the lowest queue position, is taken.
            // Its state always comes from DELETE_STATES, so toJob maps it to DELETE_IMMEDIATELY.
            return toJob(deletionQueueSnapshot.iterator().next());
        }
    }

    /**
     * Picks the first actionable job in the download queue.  If that job is in an error state and
     * there is an actionable job in a running state, the running job is used instead.
     */
    public Optional<PlaybackDownloadJob> getNextDownload() {
        checkInitialized();

        final ImmutableList<PlaybackDownload> downloadQueue = mDownloadQueue.getQueueSnapshot();

        // The running job is found before the loop and is only kept when the first actionable
        // candidate is in ERROR. Any other actionable candidate replaces it.
        Optional<PlaybackDownloadJob> nextJob = getRunningJob(downloadQueue);

        for (final PlaybackDownload download : downloadQueue) {
            final Optional<PlaybackDownloadJob> candidateNextJob = applyDownloadRules(download, downloadQueue);

            if (candidateNextJob.isPresent()) {
                // keep the running job rather than a candidate in the error state
                if (!nextJob.isPresent()
                        || candidateNextJob.get().getDownload().getState() != UserDownloadState.ERROR) {
                    nextJob = candidateNextJob;
                }
                DLog.logf("DWNLD_SDK DownloadQueue Processed download queue with %d pending jobs; "
                        + "selected %s as next job", downloadQueue.size(), nextJob.orNull());
                // The loop stops at the first actionable candidate. Entries further down the queue
                // are never compared against the running job.
                return nextJob;
            }
        }
        DLog.logf("DWNLD_SDK DownloadQueue Processed download queue with %d pending jobs; no actionable job found.",
                downloadQueue.size());
        // This returns absent even when a running job was found, if no entry passed the rules.
        return Optional.absent();
    }

    /**
     * Initializes this component.
     * @param context A non-null Context.
     */
    public void initialize(final Context context) {
        checkNotNull(context, "context");

        mInitializationLatch.start(30, TimeUnit.SECONDS);

        // There is no internal state to initialize
        mInitializationLatch.complete();
    }

    /**
     * To determine whether or not a {@link PlaybackDownloadJob} is still in the PlaybackDownloadQueue/DeletionQueue
     * @param job The job used to look up the download in persistence.
     * @return Whether or not job is inside the PlaybackDownloadQueue/DeletionQueue depending on the downloadable state
     */
    public boolean isJobInQueue(final PlaybackDownloadJob job) {
        checkInitialized();
        checkNotNull(job, "job");

        // Jobs in any other downloadable state never count as queued.
        if (job.getDownloadableState() == DownloadableState.DELETE_IMMEDIATELY) {

            return isJobInQueue(job, mDeletionQueue);

        } else if (job.getDownloadableState() == DownloadableState.QUEUED) {

            return isJobInQueue(job, mDownloadQueue);
        }

        return false;
    }

    /**
     * Promotes a download to the front of the queue by setting its queuePosition to be one less
     * than any other download record in the queue.
     *
     * @param downloadToPromote the download to promote to the front of the queue.  This download is not required to be present in the download queue.
     * @param downloadQueue a point-in-time snapshot of the download queue with existing priority.
     * @return the updated download that was promoted to the front of the queue.
     */
    public PlaybackDownload promoteDownloadToFrontOfQueue(final PlaybackDownload downloadToPromote,
                                                          final ImmutableList<PlaybackDownload> downloadQueue) {
        checkNotNull(downloadToPromote, "downloadToPromote");
        checkNotNull(downloadQueue, "downloadQueue");

        // determine the minimum queue position in the given queue
        int minimumQueuePosition = 0;
        for (final PlaybackDownload existingDownload : downloadQueue) {
            minimumQueuePosition = Math.min(minimumQueuePosition, existingDownload.getQueuePosition() - 1);
        }

        // update the download with the next available queue position
        final PlaybackDownload updatedDownload = PlaybackDownload.newBuilder(downloadToPromote)
                .setQueuePosition(minimumQueuePosition)
                .build();
        // This goes through update(), which throws if the download is not already persisted. A
        // state that is not allowed makes it return absent, and that absent result is ignored
        // here.
        mPlaybackDownloadPersistence.update(updatedDownload);

        return updatedDownload;
    }

    private void checkInitialized() {
        mInitializationLatch.checkInitialized();
    }
}

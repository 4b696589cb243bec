package com.amazon.avod.userdownload.internal;

import android.content.Context;

import com.amazon.avod.acos.StorageHelper;
import com.amazon.avod.core.InitializationException;
import com.amazon.avod.drm.db.DrmRecord;
import com.amazon.avod.perf.Profiler;
import com.amazon.avod.perf.TraceKey;
import com.amazon.avod.playback.core.PlayerInitializationErrorCode;
import com.amazon.avod.threading.ExecutorBuilder;
import com.amazon.avod.threading.ProfiledLock;
import com.amazon.avod.threading.ProfiledLock.Key;
import com.amazon.avod.userdownload.PlaybackDownload;
import com.amazon.avod.userdownload.UserDownloadState;
import com.amazon.avod.util.DLog;
import com.amazon.avod.util.InitializationLatch;
import com.google.common.base.Optional;
import com.google.common.base.Predicate;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Sets;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListeningExecutorService;
import com.google.common.util.concurrent.MoreExecutors;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static com.google.common.base.Preconditions.checkArgument;
import static com.google.common.base.Preconditions.checkNotNull;
import static com.google.common.base.Preconditions.checkState;

/**
 * Tracks information about currently-downloading or downloaded titles.
 */
public class PlaybackDownloadPersistence {
    /**
     * Every state except DELETED and QUEUEING may be updated. New records go through add() and
     * deleted ones through remove(), so neither state can reach the upsert path.
     */
    public static final ImmutableSet<UserDownloadState> UPDATE_ALLOWED_STATES =
            ImmutableSet.copyOf(Sets.difference(ImmutableSet.copyOf(UserDownloadState.values()), ImmutableSet.of(
                    UserDownloadState.DELETED,
                    UserDownloadState.QUEUEING)));

    /**
     * A record can only enter persistence while QUEUEING, which is the one state
     * InsertDiskPersistence accepts.
     */
    private static final ImmutableSet<UserDownloadState> ADD_ALLOWED_STATES = ImmutableSet.of(
            UserDownloadState.QUEUEING);

    /**
     * Only a record already marked DELETED may be removed. A download must first be updated to
     * DELETED and can only be dropped after that.
     */
    private static final ImmutableSet<UserDownloadState> REMOVE_ALLOWED_STATES = ImmutableSet.of(
            UserDownloadState.DELETED);

    private final PlaybackDownloadDiskPersistence mDiskPersistance;
    private final ListeningExecutorService mPersistanceExecutor;
    private final InitializationLatch mInitializationLatch = new InitializationLatch(this);
    private final ProfiledLock mLock = new ProfiledLock(this, ProfiledLock.ThreadUsage.ANY);
    private final StorageHelper mStorageHelper;
    /**
     * This is null until initialize() assigns it under the lock. Every public accessor calls
     * checkInitialized() first so it never reads the null cache.
     */
    private PlaybackDownloadMemoryCache mDownloadsMemoryCache;

    public PlaybackDownloadPersistence(
            final StorageHelper storageHelper,
            final PlaybackDownloadDiskPersistence diskPersistance) {
        // Disk writes run on a single thread in the order they are submitted. A later update can
        // therefore never land on disk before the add or update that preceded it.
        this(
                storageHelper,
                diskPersistance,
                // this executor must have only one thread to guarantee persistence ordering
                MoreExecutors.listeningDecorator(
                        ExecutorBuilder.newBuilderFor(PlaybackDownloadPersistence.class)
                                .withFixedThreadPoolSize(1)
                                .withProfilerTraceLevel(Profiler.TraceLevel.DEBUG)
                                .build()));
    }

    public PlaybackDownloadPersistence(
            final StorageHelper storageHelper,
            final PlaybackDownloadDiskPersistence diskPersistance,
            final ListeningExecutorService persistanceExecutor) {
        mStorageHelper = checkNotNull(storageHelper, "storageHelper");
        mDiskPersistance = checkNotNull(diskPersistance, "diskPersistance");
        mPersistanceExecutor = checkNotNull(persistanceExecutor, "persistanceExecutor");
    }

    /**
     * The caller must hold mLock. Only the memory cache is changed here, and the disk write is
     * left to the caller.
     */
    private PlaybackDownload updateCachedDownloadDrmRecordLocked(final PlaybackDownload existingDownload, final DrmRecord newDrmRecord) {
        DLog.devf("DWNLD_SDK Updating DRM record for download %s from %s to %s",
                existingDownload, existingDownload.getDrmRecord().orNull(), newDrmRecord);

        // A new record is built rather than mutated, so snapshots already handed out keep the old
        // DRM record.
        final PlaybackDownload updatedDownload = PlaybackDownload.newBuilder(existingDownload)
                .setDrmRecord(Optional.of(newDrmRecord))
                .build();

        mDownloadsMemoryCache.update(updatedDownload);

        return updatedDownload;
    }

    /**
     * Updates an existing download record.  If the download's previous key does not match the new
     * key, then the download will be replaced.
     *
     * @param download The download record to update.
     * @param previousKey The download under its previous key, or null if the key is unchanged.
     * @return The update (or replacement) download.
     */
    private Optional<PlaybackDownload> updateInternal(final PlaybackDownload download, final PlaybackDownload previousKey) {
        // The state is rejected before the lock is taken, and that path returns absent rather than
        // throwing. This differs from add() and remove(), which throw on a wrong state.
        checkInitialized();
        checkNotNull(download, "download");
        final UserDownloadState state = download.getState();
        if (!UPDATE_ALLOWED_STATES.contains(state)) {
            DLog.errorf("Cannot update a download record with state %s (%s)", state, download);
            return Optional.absent();
        }

        final Key key = mLock.lock("update");
        try {
            // With no previous key the record must already be cached, and a missing record throws.
            // With a previous key the cache moves the entry from the old key to the new one.
            if (previousKey == null) {
                checkState(
                        contains(download),
                        "Cannot update an item that is not already in persistence: %s", download);
                mDownloadsMemoryCache.update(download);
            } else {
                mDownloadsMemoryCache.updateWithDifferentDownloadKey(download, previousKey);
            }

            // Handle disk updates in the background.
            mPersistanceExecutor.submit(new UpdateDiskPersistence(download));
        } finally {
            mLock.unlock(key);
        }

        return Optional.of(download);
    }

    public ListenableFuture<PlaybackDownload> add(final PlaybackDownload download) {
        checkInitialized();

        checkNotNull(download, "download");
        final UserDownloadState state = download.getState();
        checkState(
                ADD_ALLOWED_STATES.contains(state),
                "Cannot add a download record with state %s (%s)", state, download);

        final Key key = mLock.lock("add");
        try {
            // Adding the same download twice throws, so two inserts can never be queued for one
            // record.
            checkState(
                    !contains(download),
                    "Cannot add an item that is already present in persistence: %s", download);
            mDownloadsMemoryCache.addAndResolve(download);

            // Submitting inside the lock keeps this insert ahead of any update or delete of the
            // same record that another thread makes afterwards.
            return mPersistanceExecutor.submit(new InsertDiskPersistence(download));
        } finally {
            mLock.unlock(key);
        }
    }

    /**
     * Checks whether a specific download record is already persisted.
     *
     * @param userDownload The download to check.
     * @return whether the download is already persisted.
     * @throws IllegalStateException If this component is not yet initialized.
     */
    public boolean contains(final PlaybackDownload userDownload) {
        checkInitialized();
        checkNotNull(userDownload, "userDownload");
        final Key key = mLock.lock("contains");
        try {
            // This takes the same lock as the callers that check contains() before changing the
            // cache. The lock must be reentrant for those nested calls to work.
            return mDownloadsMemoryCache.getIfPresent(userDownload).isPresent();
        } finally {
            mLock.unlock(key);
        }
    }

    /**
     * @return All download records currently held by this class.  This does not trigger a disk I/O operation.
     */
    public ImmutableSet<PlaybackDownload> getAllDownloads() {
        checkInitialized();
        final Key key = mLock.lock("getAllDownloads");
        try {
            // This returns the cache's set and reads nothing from disk. Writes still queued on the
            // executor may not be on disk yet.
            return mDownloadsMemoryCache.getAllDownloads();
        } finally {
            mLock.unlock(key);
        }
    }

    /**
     * @param filter A filter to apply to the list of all downloads.
     * @return All download records currently held by this class that conform to the provided filter.
     */
    public ImmutableSet<PlaybackDownload> getAllDownloads(final Predicate<PlaybackDownload> filter) {
        checkInitialized();
        checkNotNull(filter, "filter");
        final TraceKey trace = Profiler.beginTrace(Profiler.TraceLevel.DEBUG,
                "%s:getAllDownloads:%s", getClass().getSimpleName(), filter.getClass().getSimpleName());
        try {
            // This delegates to the locked getAllDownloads() and then filters a copy outside the
            // lock, so the filter never runs while mLock is held.
            return ImmutableSet.copyOf(Sets.filter(getAllDownloads(), filter));
        } finally {
            Profiler.endTrace(trace);
        }
    }

    /**
     * A null titleId is only rejected by isAliasTitleIdentifier, and only when at least one
     * download exists. With an empty cache a null titleId returns an empty set.
     */
    public ImmutableSet<PlaybackDownload> getAllDownloads(final String titleId) {
        checkInitialized();
        final Key key = mLock.lock("getAllDownloads:asin");
        try {
            final ImmutableSet.Builder<PlaybackDownload> relatedDownloadsBuilder = ImmutableSet.builder();

            for (final PlaybackDownload download : getAllDownloads()) {
                // Keep downloads whose title id refers to the same title.
                if (isAliasTitleIdentifier(titleId, download.getAsin())) {
                    relatedDownloadsBuilder.add(download);
                }
            }

            return relatedDownloadsBuilder.build();
        } finally {
            mLock.unlock(key);
        }
    }

    /**
     * Initializes the persistence component by loading all download records from disk into memory.
     *
     * @param context the context.
     * @param components the shared download components.
     * @throws InitializationException There was a problem initializing the persistence component.
     */
    public void initialize(final Context context, final PlaybackDownloadSharedComponents components) throws InitializationException {
        checkNotNull(context, "context");
        // The latch is started before any disk work. Callers that block on it are then bounded by
        // the 30 second timeout rather than waiting forever.
        mInitializationLatch.start(30, TimeUnit.SECONDS);

        final PlaybackDownloadMemoryCache memoryCache;
        // Any runtime failure while opening or reading the store is rethrown as an
        // InitializationException with a specific error code. The latch is not completed in that
        // case.
        try {
            mDiskPersistance.initialize(context, components);
            memoryCache = mDiskPersistance.readAll();
        } catch (final RuntimeException e) {
            throw new InitializationException(
                    PlayerInitializationErrorCode.DOWNLOAD_PERSISTENCE_NOT_READABLE,
                    "Unable to read downloads from persistence store",
                    e);
        }

        // The cache reference is published under the lock so threads that lock afterwards see the
        // fully loaded cache.
        final Key lock = mLock.lock("initialize");
        try {
            mDownloadsMemoryCache = memoryCache;
        } finally {
            mLock.unlock(lock);
        }

        // The latch is completed only after the cache is assigned, so checkInitialized() can never
        // pass while the cache is still null.
        mInitializationLatch.complete();
    }

    /**
     * Checks whether titleId1 and titleId2 point at the same title.  Currently this is true only
     * if titleId1 equals titleId2.
     *
     * @param titleId1 The first title id to check.
     * @param titleId2 The second title id to check.
     * @return True if the title Ids look to refer to the same title; false otherwise.
     */
    public boolean isAliasTitleIdentifier(final String titleId1, final String titleId2) {
        checkNotNull(titleId1, "titleId1");
        checkNotNull(titleId2, "titleId2");
        // exact match can be done simply for now
        return titleId1.equals(titleId2);
    }

    /**
     * Removes an existing download.
     * @param download The download to delete.
     * @return The ListenableFuture for the disk deletion operation.
     */
    public ListenableFuture<PlaybackDownload> remove(final PlaybackDownload download) {
        checkInitialized();
        checkNotNull(download, "download");
        final UserDownloadState state = download.getState();
        checkState(
                REMOVE_ALLOWED_STATES.contains(state),
                "Cannot remove a download record with state %s (%s)", state, download);
        final Key key = mLock.lock("remove");
        try {
            // Verify the item we're removing is present.
            checkState(
                    mDownloadsMemoryCache.getIfPresent(download).isPresent(),
                    "Cannot remove an item that is not already in persistence: %s", download);

            // Remove from the in-memory cache.
            mDownloadsMemoryCache.remove(download);

            // Handle disk updates in the background.
            return mPersistanceExecutor.submit(new DeleteDiskPersistence(download));
        } finally {
            mLock.unlock(key);
        }
    }

    /**
     * Updates an existing download record.
     *
     * @param download The download record to update.  This record must currently exist.
     * @return The updated download record.
     */
    public Optional<PlaybackDownload> update(final PlaybackDownload download) {
        // A null previous key selects the plain update path, which requires the record to already
        // exist.
        return updateInternal(download, null);
    }

    /**
     * Updates the DRM record of all downloads associated with the given DrmAssetId.
     * @param drmAssetId the Drm drmAssetId associated with the downloads to update
     * @param newDrmRecord the new Drm record associated with the downloads
     */
    public void updateDrmRecord(final String drmAssetId, final DrmRecord newDrmRecord) {
        // The arguments are validated before the initialization check, so bad input fails even
        // before initialize() has run.
        checkArgument(!Strings.isNullOrEmpty(drmAssetId), "null or empty drmAsset id");
        checkNotNull(newDrmRecord, "newDrmRecord");
        checkInitialized();

        final Key key = mLock.lock("updateDrmRecord");
        try {
            final ImmutableSet.Builder<PlaybackDownload> updatedDownloadsBuilder = new ImmutableSet.Builder<PlaybackDownload>();
            // Every download is scanned. A download without a DRM asset id is never matched.
            for (final PlaybackDownload download : getAllDownloads()) {
                final Optional<String> oldDrmAssetId = download.getDrmAssetId();
                if (oldDrmAssetId.isPresent() && oldDrmAssetId.get().equals(drmAssetId)) {
                    // Each cache update happens under the one held lock, so readers see either
                    // none or all of the affected downloads changed.
                    updatedDownloadsBuilder.add(updateCachedDownloadDrmRecordLocked(download, newDrmRecord));
                }
            }
            final ImmutableSet<PlaybackDownload> updatedDownloads = updatedDownloadsBuilder.build();

            // When nothing matched, no disk task is queued at all.
            if (!updatedDownloads.isEmpty()) {
                mPersistanceExecutor.submit(new UpdateDrmRecordRunnable(
                        ImmutableSet.copyOf(updatedDownloads),
                        drmAssetId,
                        newDrmRecord));
            }
        } finally {
            mLock.unlock(key);
        }

    }

    private void checkInitialized() {
        mInitializationLatch.checkInitialized();
    }

    private final class UpdateDiskPersistence implements Callable<PlaybackDownload> {

        private final PlaybackDownload mDownload;

        UpdateDiskPersistence(final PlaybackDownload download) {
            mDownload = download;
            // The constructor repeats the UPDATE_ALLOWED_STATES rule as a second guard, and it
            // runs on the caller's thread before anything is submitted.
            checkState(download.getState() != UserDownloadState.DELETED,
                    "Records for deleted content should never be written to disk persistence (%s)", download);
            checkState(download.getState() != UserDownloadState.QUEUEING,
                    "Records for new records must be added before an update can be applied (%s)", download);
        }

        @Override
        public PlaybackDownload call() throws Exception {
            mDiskPersistance.upsert(mDownload);
            return mDownload;
        }
    }

    private final class InsertDiskPersistence implements Callable<PlaybackDownload> {

        private final PlaybackDownload mDownload;

        InsertDiskPersistence(final PlaybackDownload download) {
            mDownload = checkNotNull(download, "download");
            checkState(download.getState() == UserDownloadState.QUEUEING,
                    "Records for new content may not be written from the %s state (%s)", download.getState(), download);
        }

        @Override
        public PlaybackDownload call() throws Exception {
            // An insert writes with upsert just like an update does. What separates the two is the
            // QUEUEING check made in the constructor.
            mDiskPersistance.upsert(mDownload);
            return mDownload;
        }
    }

    private final class UpdateDrmRecordRunnable implements Runnable {

        private final ImmutableSet<PlaybackDownload> mDownloads;
        private final String mDrmAssetId;
        private final DrmRecord mDrmRecord;

        UpdateDrmRecordRunnable(
                final ImmutableSet<PlaybackDownload> affectedDownloads,
                final String drmAssetId,
                final DrmRecord drmRecord) {
            // The check message says "download" even though this argument is the whole set of
            // affected downloads.
            mDownloads = checkNotNull(affectedDownloads, "download");
            mDrmAssetId = checkNotNull(drmAssetId, "drmAssetId");
            mDrmRecord = checkNotNull(drmRecord, "drmRecord");
        }

        @Override
        public void run() {
            mDiskPersistance.updateDrmRecord(mDownloads, mDrmAssetId, mDrmRecord);
        }
    }

    private final class DeleteDiskPersistence implements Callable<PlaybackDownload> {

        private final PlaybackDownload mUserDownload;

        DeleteDiskPersistence(final PlaybackDownload userDownload) {
            mUserDownload = userDownload;
        }

        @Override
        public PlaybackDownload call() throws Exception {
            mDiskPersistance.delete(mUserDownload);
            return mUserDownload;
        }
    }
}

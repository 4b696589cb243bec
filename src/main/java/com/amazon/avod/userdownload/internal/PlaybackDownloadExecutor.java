/*
 * Runs the lifecycle of user downloads. App requests (queue, delete, pause, retry, mark errored)
 * and callbacks from the background download executor and from streaming content sessions all
 * become checked state transitions, which are written to persistence and pushed to listeners.
 * Transitions go through attemptStateTransition, which re-reads the persisted copy by title and
 * owner and checks the move against a fixed table; callers then persist, notify and wake the
 * executor with refreshCurrentTask. One profiled lock guards persistence edits, pause tokens and
 * queue consumption, and nested calls take it again while it is held. initialize must finish
 * before most entry points, and initializeWithMediaComponents later supplies the license helper
 * and download executor and lifts the pause held until then.
 */
package com.amazon.avod.userdownload.internal;

import android.content.Context;
import android.util.Pair;

import com.amazon.avod.acos.StorageHelper;
import com.amazon.avod.content.ContentException;
import com.amazon.avod.content.ContentSession;
import com.amazon.avod.content.ContentSessionContext;
import com.amazon.avod.content.ContentSessionEventListener;
import com.amazon.avod.content.ContentSessionType;
import com.amazon.avod.content.urlvending.AudioTrackMetadata;
import com.amazon.avod.content.urlvending.ContentUrl;
import com.amazon.avod.content.urlvending.CuepointPlaylistInfo;
import com.amazon.avod.download.Downloadable;
import com.amazon.avod.download.PlaybackDownloadExecutorFactory;
import com.amazon.avod.download.PlaybackDownloadListenerInternal;
import com.amazon.avod.download.PlaybackQueueDownloadExecutor;
import com.amazon.avod.drm.db.DrmPersistenceInfo;
import com.amazon.avod.drm.db.DrmRecord;
import com.amazon.avod.fileio.DiskUtils;
import com.amazon.avod.fileio.ExternalStorageStatusChangeListener;
import com.amazon.avod.media.download.error.DownloadErrorCode;
import com.amazon.avod.media.download.error.DownloadExecutionErrorCode;
import com.amazon.avod.media.download.internal.PlaybackDownloadQueueConfig;
import com.amazon.avod.media.download.plugin.ContentFetcherPlugin;
import com.amazon.avod.media.error.MediaErrorCode;
import com.amazon.avod.media.error.ServiceErrorCode;
import com.amazon.avod.media.error.StandardErrorCode;
import com.amazon.avod.media.framework.error.LicenseQueryException;
import com.amazon.avod.metrics.aloysius.AloysiusDownloadEventReporter;
import com.amazon.avod.perf.Profiler;
import com.amazon.avod.perf.TraceKey;
import com.amazon.avod.playback.sampling.SampleType;
import com.amazon.avod.qahooks.PlaybackQAEvent;
import com.amazon.avod.qahooks.PlaybackQAMetric;
import com.amazon.avod.qahooks.QALog;
import com.amazon.avod.threading.ExecutorBuilder;
import com.amazon.avod.threading.ProfiledLock;
import com.amazon.avod.userdownload.PauseToken;
import com.amazon.avod.userdownload.PlaybackDownload;
import com.amazon.avod.userdownload.PlaybackDownloadEventReporter;
import com.amazon.avod.userdownload.PlaybackDownloadLocationConfig;
import com.amazon.avod.userdownload.PlaybackDownloadRequest;
import com.amazon.avod.userdownload.ProgressMilestone;
import com.amazon.avod.userdownload.UserDownloadLocation;
import com.amazon.avod.userdownload.UserDownloadState;
import com.amazon.avod.userdownload.filter.PlaybackDownloadFilter;
import com.amazon.avod.userdownload.reporting.Cause;
import com.amazon.avod.userdownload.reporting.DeletionCause;
import com.amazon.avod.userdownload.reporting.DrmRecordChangeType;
import com.amazon.avod.userdownload.reporting.InternalErrorCause;
import com.amazon.avod.userdownload.reporting.LicenseOperationCause;
import com.amazon.avod.userdownload.reporting.MakeActiveCause;
import com.amazon.avod.userdownload.reporting.MarkAsErroredCause;
import com.amazon.avod.userdownload.reporting.PauseCause;
import com.amazon.avod.userdownload.reporting.QueueCause;
import com.amazon.avod.userdownload.reporting.RedownloadCause;
import com.amazon.avod.userdownload.reporting.RetryCause;
import com.amazon.avod.userdownload.reporting.RightsOperationCause;
import com.amazon.avod.util.DLog;
import com.amazon.avod.util.InitializationLatch;
import com.amazon.avod.util.Preconditions2;
import com.amazon.avod.util.Throwables2;
import com.google.common.base.Objects;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Iterables;
import com.google.common.collect.Maps;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;

import java.io.File;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import javax.inject.Provider;

/**
 * Acts both as the app-facing download controller and as the listener the download executor
 * reports to. The static tables define the rules: ALLOWED_STATE_TRANSITIONS lists every legal
 * move, so a DOWNLOADED title can only go to DELETED, DELETE_REQUESTED or ERROR, and reaching
 * DOWNLOADING from it needs ERROR first. DOWNLOADABLE_STATE_TRANSITIONS maps executor-side states
 * to user states, folding NOT_DOWNLOADABLE, TOMBSTONED and DELETE_IMMEDIATELY into DELETING.
 * ALLOWED_ERROR_CODE_OVERRIDES lists the three codes that may replace an existing error code
 * without leaving ERROR.
 */
public class PlaybackDownloadExecutor implements PlaybackDownloadListenerInternal
{
    /*
     * Allowed transitions from one download state to another. This map is used to enforce the internal consistency
     * of the persisted download states.
     */
    private static final ImmutableMultimap<UserDownloadState, UserDownloadState> ALLOWED_STATE_TRANSITIONS =
        new ImmutableMultimap.Builder<UserDownloadState, UserDownloadState>()
            .put(UserDownloadState.QUEUEING, UserDownloadState.QUEUED)
            .put(UserDownloadState.QUEUEING, UserDownloadState.WAITING)
            .put(UserDownloadState.QUEUEING, UserDownloadState.PAUSED)

            .put(UserDownloadState.DELETE_REQUESTED, UserDownloadState.DELETING)
            .put(UserDownloadState.DELETING, UserDownloadState.DELETED)
            .put(UserDownloadState.QUEUEING, UserDownloadState.DELETED)
            .put(UserDownloadState.QUEUED, UserDownloadState.DELETED)
            .put(UserDownloadState.DOWNLOADING, UserDownloadState.DELETED)
            .put(UserDownloadState.ERROR, UserDownloadState.DELETED)
            .put(UserDownloadState.DOWNLOADED, UserDownloadState.DELETED)
            .put(UserDownloadState.DELETE_REQUESTED, UserDownloadState.DELETED)
            .put(UserDownloadState.PAUSED, UserDownloadState.DELETED)
            .put(UserDownloadState.WAITING, UserDownloadState.DELETED)

            .put(UserDownloadState.QUEUED, UserDownloadState.DELETE_REQUESTED)
            .put(UserDownloadState.WAITING, UserDownloadState.DELETE_REQUESTED)
            .put(UserDownloadState.PAUSED, UserDownloadState.DELETE_REQUESTED)
            .put(UserDownloadState.DOWNLOADING, UserDownloadState.DELETE_REQUESTED)
            .put(UserDownloadState.ERROR, UserDownloadState.DELETE_REQUESTED)
            .put(UserDownloadState.DOWNLOADED, UserDownloadState.DELETE_REQUESTED)

            .put(UserDownloadState.QUEUED, UserDownloadState.DOWNLOADING)
            .put(UserDownloadState.WAITING, UserDownloadState.DOWNLOADING)
            .put(UserDownloadState.ERROR, UserDownloadState.DOWNLOADING)

            .put(UserDownloadState.DOWNLOADING, UserDownloadState.DOWNLOADED)
            .put(UserDownloadState.DOWNLOADING, UserDownloadState.QUEUED)
            .put(UserDownloadState.DOWNLOADING, UserDownloadState.PAUSED)
            .put(UserDownloadState.DOWNLOADING, UserDownloadState.ERROR)
            .put(UserDownloadState.DOWNLOADING, UserDownloadState.WAITING)
            .put(UserDownloadState.ERROR, UserDownloadState.QUEUED)
            .put(UserDownloadState.ERROR, UserDownloadState.PAUSED)
            .put(UserDownloadState.ERROR, UserDownloadState.WAITING)
            .put(UserDownloadState.DOWNLOADED, UserDownloadState.ERROR)

            .put(UserDownloadState.QUEUED, UserDownloadState.ERROR)
            .put(UserDownloadState.WAITING, UserDownloadState.ERROR)
            .put(UserDownloadState.PAUSED, UserDownloadState.ERROR)
            .put(UserDownloadState.QUEUED, UserDownloadState.PAUSED)
            .put(UserDownloadState.WAITING, UserDownloadState.PAUSED)

            .put(UserDownloadState.QUEUED, UserDownloadState.WAITING)
            .put(UserDownloadState.PAUSED, UserDownloadState.WAITING)

            .put(UserDownloadState.WAITING, UserDownloadState.QUEUED)
            .put(UserDownloadState.PAUSED, UserDownloadState.QUEUED)
            .build();

    /*
     * Error codes that may be assigned again to a download that is already in the error state.
     */
    private static final ImmutableSet<MediaErrorCode> ALLOWED_ERROR_CODE_OVERRIDES = ImmutableSet.<MediaErrorCode>builder()
            .add(StandardErrorCode.MEDIA_EJECTED)
            .add(ServiceErrorCode.DOWNLOAD_NOT_OWNED)
            .add(DownloadErrorCode.AV_MARKETPLACE_CHANGE)
            .build();

    /**
     * Maps the downloadable states reported by the download executor to user download states.
     */
    private static final ImmutableMap<Downloadable.DownloadableState, UserDownloadState> DOWNLOADABLE_STATE_TRANSITIONS =
            Preconditions2.checkFullKeyMapping(Downloadable.DownloadableState.class,
                    ImmutableMap.<Downloadable.DownloadableState, UserDownloadState>builder()
                            .put(Downloadable.DownloadableState.NOT_DOWNLOADABLE, UserDownloadState.DELETING)
                            .put(Downloadable.DownloadableState.TOMBSTONED, UserDownloadState.DELETING)
                            .put(Downloadable.DownloadableState.DELETE_IMMEDIATELY, UserDownloadState.DELETING)
                            .put(Downloadable.DownloadableState.QUEUED, UserDownloadState.QUEUED)
                            .put(Downloadable.DownloadableState.ERRORED, UserDownloadState.ERROR)
                            .put(Downloadable.DownloadableState.COMPLETED, UserDownloadState.DOWNLOADED)
                            .put(Downloadable.DownloadableState.DELETED, UserDownloadState.DELETED)
                            .build());


    /**
     * Download states in which a download that is ready to watch is expected to have its content on disk.
     */
    private static final ImmutableSet<UserDownloadState> WATCHABLE_DOWNLOAD_STATES =
            ImmutableSet.of(UserDownloadState.DOWNLOADED,
                            UserDownloadState.QUEUED,
                            UserDownloadState.WAITING,
                            UserDownloadState.PAUSED,
                            UserDownloadState.DOWNLOADING);

    /*
     * Alias for the idle work-in-progress states
     */
    private static final ImmutableSet<UserDownloadState> IDLE_INCOMPLETE_STATES =
    		UserDownloadState.IDLE_WORK_IN_PROGRESS_STATES;
    
    /*
     * Alias to facilitate switch logic for downloads that need work in the future
     */
    private static final ImmutableSet<UserDownloadState> IDLABLE_INCOMPLETE_STATES =
            UserDownloadState.WORK_NEEDED_STATES;

    /*
     * Alias to track error codes related to a disk full error
     */
    private static final ImmutableSet<MediaErrorCode> DISK_FULL_ERRORS =
            ImmutableSet.of(StandardErrorCode.DISK_FULL,
                            DownloadErrorCode.DISK_FULL,
                            DownloadErrorCode.EXTERNAL_DISK_FULL,
                            DownloadErrorCode.INTERNAL_DISK_FULL);
    
    /**
     * First-phase latch. Most public entry points call checkInitialized on it, and pause and
     * resume require it as well, so initialize completes it before asking for the media-system
     * pause token.
     */
    private final InitializationLatch mInitializationLatch = new InitializationLatch(this);
    /**
     * Second-phase latch, completed in initializeWithMediaComponents. ReleaseRights tasks and the
     * DRM record getters block on it, and refreshCurrentTask returns silently until it completes,
     * because the download executor does not exist before then.
     */
    private final InitializationLatch mInitializationLatchMedia = new InitializationLatch(
            String.format(Locale.US, "%s:%s", getClass().getSimpleName(), "Media"));

    /**
     * Assigned only in initializeWithMediaComponents, so rights release, license state queries and
     * DRM record conversion depend on that call having happened first.
     */
    private PlaybackDownloadLicenseHelper mUserDownloadLicenseHelper;
    /**
     * Created by the factory in initializeWithMediaComponents with this object as its listener;
     * the only use, in refreshCurrentTask, is guarded by the media latch.
     */
    private PlaybackQueueDownloadExecutor mDownloadExecutor;
    /**
     * Guards persistence edits, the pending-change map and pause tokens. Private helpers assert it
     * with checkLocked. getAllAvailableDownloadKeys and the DRM license query in syncLicenseState
     * assert it is not held, because they do file-system or DRM work that should not block other
     * operations.
     */
    private final ProfiledLock mExecutorLock = new ProfiledLock(this, ProfiledLock.ThreadUsage.ANY);
    
    /**
     * Downloads awaiting deletion, mapped to the download that replaces them once they are deleted.
     */
    private final Map<PlaybackDownload, PlaybackDownload> mDownloadsPendingChange = Maps.newHashMap();

    /**
     * Vend a token to pause downloads until external storage state is known
     */
    private Optional<PauseToken> mStorageStateUnknownPauseToken = Optional.absent();

    /**
     * Vend a token to pause downloads until media system is ready
     */
    private Optional<PauseToken> mMediaSystemPauseToken = Optional.absent();

    /**
     * Executes the release of rights for deleted downloads
     */
    private ExecutorService mReleaseRightsExecutor = ExecutorBuilder
            .newBuilderFor(this)
            .withFixedThreadPoolSize(1)
            .allowCoreThreadExpiry()
            .build();

    private final PlaybackDownloadPersistence mDownloadPersistance;
    private final PlaybackDownloadNotifier mDownloadNotifier;
    private final PlaybackDownloadQueueManager mDownloadQueueManager;
    private final PlaybackDownloadEventReporter mPlaybackDownloadEventReporter;
    private final PlaybackDownloadLocationConfig mPlaybackDownloadLocationConfig;
    /**
     * Whether any token is currently vended decides between WAITING and QUEUED in
     * attemptTransitionToIdleState.
     */
    private final PauseTokenVendor mPauseTokenVendor;
    /**
     * Supplies three switches used below: the internal availability check at startup,
     * delete-versus-disable on DOWNLOAD_NOT_OWNED, and the error code names for which
     * markAsErrored deletes instead of marking.
     */
    private final PlaybackDownloadQueueConfig mConfig;
    /**
     * Source of the external storage state: known or unknown, mounted path, writable path,
     * download dir, and SD card slot presence.
     */
    private final StorageHelper mStorageHelper;
    private final Context mContext;

    /**
     * Every collaborator is required and null-checked. The constructor does no work, and nothing
     * runs until initialize.
     */
    public PlaybackDownloadExecutor(final PlaybackDownloadPersistence persistence,
                             final PlaybackDownloadNotifier notifier,
                             final PlaybackDownloadQueueManager queueManager,
                             final PlaybackDownloadEventReporter playbackDownloadEventReporter,
                             final PlaybackDownloadLocationConfig downloadLocationConfig,
                             final PauseTokenVendor pauseTokenVendor,
                             final PlaybackDownloadQueueConfig downloadQueueConfig,
                             final StorageHelper storageHelper,
                             final Context context)
    {
        mDownloadPersistance = Preconditions.checkNotNull(persistence, "downloadPersistance");
        mDownloadNotifier = Preconditions.checkNotNull(notifier, "downloadNotifier");
        mDownloadQueueManager = Preconditions.checkNotNull(queueManager, "downloadQueueManager");
        mPlaybackDownloadEventReporter = Preconditions.checkNotNull(playbackDownloadEventReporter, "playbackDownloadEventReporter");
        mPlaybackDownloadLocationConfig = Preconditions.checkNotNull(downloadLocationConfig, "downloadLocationConfig");
        mPauseTokenVendor = Preconditions.checkNotNull(pauseTokenVendor, "pauseTokenVendor");
        mConfig = Preconditions.checkNotNull(downloadQueueConfig, "downloadQueueConfig");
        mStorageHelper = Preconditions.checkNotNull(storageHelper, "storageHelper");
        mContext = Preconditions.checkNotNull(context, "context");
    }

    /**
     * Perform state transition with persisted error code if applicable
     */
    private Optional<PlaybackDownload> attemptStateTransition(final PlaybackDownload downloadToUpdate,
                                                              final UserDownloadState targetState,
                                                              final Optional<MediaErrorCode> mediaErrorCode)
    {
        // Builds, but never persists or notifies, a copy of the latest persisted download moved to
        // targetState. Callers must write and notify the result themselves. An absent result means
        // the download disappeared from persistence or the move is illegal. A same-state request
        // that is not an error-code override returns the current persisted copy unchanged.
        Preconditions.checkNotNull(downloadToUpdate, "downloadToUpdate");
        Preconditions.checkNotNull(targetState, "targetState");
        Preconditions.checkNotNull(mediaErrorCode, "mediaErrorCode");

        /*
         * Make sure transitions to the error state include an error code, and others do not.
         */
        final boolean isTargetStateError = targetState == UserDownloadState.ERROR;
        // The error code must be present exactly when the target is ERROR. For example, a move to
        // ERROR with an absent code, or a move to QUEUED carrying DISK_FULL, throws
        // IllegalStateException here before any lookup.
        Preconditions.checkState(isTargetStateError == mediaErrorCode.isPresent(), "%s transition must%s include explicit error code",
                isTargetStateError ? "Error state" : "Non-error state", isTargetStateError ? "" : " not");

        /*
         * Synchronize the download with what we actually have in the persistence in order to ensure that this operation
         * is based on fresh data. The state transition will be based on this data.
         */
        PlaybackDownload download;
        // The builder below starts from the persisted fields rather than from the caller's copy. A
        // stale object held by a listener therefore cannot roll back newer progress, DRM data or
        // state.
        final Optional<PlaybackDownload> downloadOptional = getLatestVersion(downloadToUpdate);
        if (downloadOptional.isPresent())
        {
            download = downloadOptional.get();
        }
        else
        {
            /*
             * The download may have been deleted while this PlaybackDownload object was being manipulated.
             */
            DLog.warnf("DWNLD_SDK Cannot perform state transition from %s to %s for %s because it isn't in " +
                            "memory anymore", downloadToUpdate.getState(), targetState, downloadToUpdate);
            mPlaybackDownloadEventReporter.reportOperationWithCause(downloadToUpdate, InternalErrorCause.ILLEGAL_STATE_TRANSITION);
            return Optional.absent();
        }

        final UserDownloadState oldState = download.getState();

        /*
         * Certain error codes may be assigned again to a download that is already in the error state.
         */
        final boolean errorCodeOverrideTransition = isTargetStateError && oldState == targetState &&
                ALLOWED_ERROR_CODE_OVERRIDES.contains(mediaErrorCode.orNull());

        // Example: a download in ERROR with DISK_FULL that is asked for ERROR with DISK_FULL again
        // lands here and gets its current copy back. The same download asked for ERROR with
        // MEDIA_EJECTED counts as an override and continues to the code replacement below.
        // Returning the copy instead of absent lets callers keep persisting and notifying.
        if (oldState == targetState && !errorCodeOverrideTransition)
        {
            /*
             * Issue a warning and return the latest version without failure.
             */
            DLog.warnf("DWNLD_SDK Cannot perform reflexive state transition for %s (%s%s --> %s%s)",
                    download, oldState, download.getErrorCode().isPresent() ? String.format(Locale.US, " (%s)", download.getErrorCode().get()) : "",
                    targetState, mediaErrorCode.isPresent() ? String.format(Locale.US, " (%s)", mediaErrorCode.get()) : "");
            
            return downloadOptional;
        }

        /*
         * Verify that the target state is in the allowed transition from oldState.
         */
        final boolean targetStateAllowed = ALLOWED_STATE_TRANSITIONS.containsEntry(oldState, targetState) || errorCodeOverrideTransition;
        Preconditions2.checkStateWeakly(targetStateAllowed, "Cannot perform illegal state transition for %s from %s to %s", download, oldState, targetState);

        // Moves missing from the table, such as DOWNLOADED to QUEUED or DELETED to anything, are
        // reported as ILLEGAL_STATE_TRANSITION and produce absent, so the caller writes nothing.
        if (!targetStateAllowed)
        {
            mPlaybackDownloadEventReporter.reportOperationWithCause(download, InternalErrorCause.ILLEGAL_STATE_TRANSITION);
            return Optional.absent();
        }

        final PlaybackDownload.Builder downloadBuilder = PlaybackDownload.newBuilder(download).setState(targetState);


        // ERROR stores the new code. A target outside WORK_NEEDED_STATES drops any stored code, so
        // finished or deleting downloads carry no error. Other work-needed targets keep whatever
        // code the persisted copy already had.
        if (targetState == UserDownloadState.ERROR)
        {
            downloadBuilder.setPersistedErrorCode(mediaErrorCode);
        }
        else if (!UserDownloadState.WORK_NEEDED_STATES.contains(targetState))
        {
            // We need to clear errorCode state if we no longer need to do any work
            downloadBuilder.setPersistedErrorCode(Optional.<MediaErrorCode>absent());
        }

        // Reaching DOWNLOADED forces the COMPLETED milestone at 100 percent, whatever fraction was
        // last reported; a session last seen at 99.6 percent still finishes at 100.
        if (targetState == UserDownloadState.DOWNLOADED)
        {
            downloadBuilder.updateProgress(ProgressMilestone.COMPLETED, 100.0f);
        }

        /*
         * Build a temporary object to log and report the change.
         */
        final PlaybackDownload tmpDownload = downloadBuilder.build();
        DLog.logf("DWNLD_SDK Transitioning download %s from state %s to %s", download, oldState,
                mediaErrorCode.isPresent() ? String.format(Locale.US, "%s (%s)", targetState, mediaErrorCode) : targetState);

        QALog.newQALog(PlaybackQAEvent.DOWNLOAD_STATE_TRANSITION)
                .addMetric(PlaybackQAMetric.OLD_STATE, oldState)
                .addMetric(PlaybackQAMetric.NEW_STATE, targetState)
                .addMetric(PlaybackQAMetric.TITLE_ID, download.getAsin())
                .send();

        // The reporter gets both the pre-transition persisted copy and the transitioned copy, so
        // it can describe the exact old and new states and error codes.
        mPlaybackDownloadEventReporter.reportDownloadStateTransition(download, tmpDownload);

        /*
         * Return a fresh copy of the transitioned download.
         */
        return Optional.of(PlaybackDownload.newBuilder(tmpDownload).build());
    }

    /**
     * Lock-asserting wrapper for non-error moves, used by the streaming listener. It returns true
     * when attemptStateTransition produced a copy, including the same-state case, and that copy
     * has been persisted and notified; it returns false when nothing was written.
     */
    private boolean attemptStateTransitionAndPersistDownload(final PlaybackDownload download, final UserDownloadState targetState)
    {
        mExecutorLock.checkLocked("persistDownload");

        final Optional<PlaybackDownload> newDownloadOptional = attemptStateTransition(download, targetState, Optional.<MediaErrorCode>absent());
        if (newDownloadOptional.isPresent())
        {
            persistDownload(newDownloadOptional.get());
            return true;
        }

        return false;
    }

    /**
     * Chooses the idle state for a download that still needs work: WAITING while any pause token
     * is out, QUEUED otherwise. It returns absent when the download is gone, is not in
     * WORK_NEEDED_STATES, or already sits in the chosen state. For example, a QUEUED download with
     * no tokens vended yields absent and nothing is written. Like attemptStateTransition, it never
     * persists.
     */
    private Optional<PlaybackDownload> attemptTransitionToIdleState(final PlaybackDownload download)
    {
        Optional<PlaybackDownload> downloadOptional = getLatestVersion(download);

        if (!downloadOptional.isPresent())
        {
            DLog.warnf("DWNLD_SDK Cannot perform state transition from %s to idle for %s because it isn't in " +
                            "memory anymore", download.getState(), download);
            mPlaybackDownloadEventReporter.reportOperationWithCause(download, InternalErrorCause.ILLEGAL_STATE_TRANSITION);
            return Optional.absent();
        }

        final PlaybackDownload internalDownload = downloadOptional.get();
        final UserDownloadState oldState = internalDownload.getState();
        // States outside WORK_NEEDED_STATES, such as a finished or deleted download, are left
        // alone, so resume or retry paths cannot drag them back into the queue.
        if (!IDLABLE_INCOMPLETE_STATES.contains(oldState))
        {
            return Optional.absent();
        }

        final UserDownloadState targetState;
        if (mPauseTokenVendor.hasAnyVendedTokens())
        {
            // At least one PauseToken has been vended, so the download has to wait
            if (oldState != UserDownloadState.WAITING)
            {
                // Only transition the state if we aren't already in the WAITING state
                targetState = UserDownloadState.WAITING;
            }
            else
            {
                return Optional.absent();
            }
        }
        else
        {
            // No PauseToken has been vended, so the download is queued
            if (oldState != UserDownloadState.QUEUED)
            {
                // Only transition the state if we aren't already in the QUEUED state
                targetState = UserDownloadState.QUEUED;
            }
            else
            {
                return Optional.absent();
            }
        }

        return attemptStateTransition(internalDownload, targetState, Optional.<MediaErrorCode>absent());
    }

    /**
     * We only check internal download availability for downloads while we are still initializing.
     */
    private void checkInternalDownloadAvailabilityDuringInitialization()
    {
        // Valid only after start and before complete of the first latch. initialize calls it just
        // before complete, and it throws if called once initialization has finished. It takes no
        // executor lock.
        mInitializationLatch.checkStarted();
        Preconditions.checkState(!mInitializationLatch.isInitialized(),
                "Internal download availability check can only be invoked during initialization");
        if (!mConfig.shouldCheckInternalDownloadAvailability())
        {
            DLog.logf("DWNLD_SDK Internal download availability check is disabled");
            return;
        }
        for (final PlaybackDownload download : mDownloadPersistance.getAllDownloads())
        {
            if (download.getUserDownloadLocation() != UserDownloadLocation.INTERNAL_STORAGE)
            {
                continue;
            }
            final UserDownloadState state = download.getState();
            // Only internal-storage downloads that are in a watchable state and have reached
            // ready-to-watch are checked. For these, playable content is expected on disk, so a
            // missing storage path means the content vanished.
            if (!WATCHABLE_DOWNLOAD_STATES.contains(state) || !download.isReadyToWatch())
            {
                continue;
            }
            /*
             * Download should be watchable in the current state but content is not available on disk.
             */
            if (!download.getStoragePath().exists())
            {
                // The missing-content case becomes ERROR with FILE_MISSING. Progress is reset to
                // NOT_READY_TO_WATCH at 0 percent and file size to 0 before the write, so the
                // title no longer looks playable. No listener is notified here.
                final Optional<PlaybackDownload> newDownloadOptional =
                        attemptStateTransition(download, UserDownloadState.ERROR, Optional.<MediaErrorCode>of(StandardErrorCode.FILE_MISSING));
                DLog.errorf("P55110778 PlaybackDownloadExecutor %s", download.getStoragePath().getAbsolutePath());
                Preconditions2.checkStateWeakly(newDownloadOptional.isPresent(),
                        "AIVMCCORE-2849: Failed to mark download errored: %s", download);
                if (newDownloadOptional.isPresent())
                {
                    final PlaybackDownload updatedDownload = PlaybackDownload.newBuilder(newDownloadOptional.get())
                            .updateProgress(ProgressMilestone.NOT_READY_TO_WATCH, 0.0f)
                            // Reset file size to zero.
                            .setFileSizeBytes(0)
                            .build();
                    Profiler.incrementCounter("AIVMCCORE-2849:DownloadContentMissingOnDisk-DownloadCount");
                    DLog.logf("DWNLD_SDK AIVMCCORE-2849: Marked download as errored due to content missing on disk. Download: %s", updatedDownload);
                    mDownloadPersistance.update(updatedDownload);
                }
            }
        }
    }

    /**
     * The set of possible sharers is captured before the record is removed, so the release sees
     * the full set, the deleted download included. Before initializeWithMediaComponents, the task
     * queues on the single background thread and waits on the media latch. Afterwards the executor
     * is a direct one, so release runs synchronously on the calling thread with the executor lock
     * held. The returned future is the persistence removal.
     */
    private ListenableFuture<PlaybackDownload> deleteDownloadRecord(final PlaybackDownload download)
    {
        final ProfiledLock.Key key = mExecutorLock.lock("deleteDownloadRecord");
        try
        {
            /*
             * Rights are released on the release rights executor once the media components are initialized.
             */
            final ImmutableSet<PlaybackDownload> allPossibleSharers = mDownloadPersistance.getAllDownloads();
            final class ReleaseRights implements Runnable
            {
                @Override
                public void run()
                {
                    // Blocks the release thread, not the caller, until the license helper has been
                    // assigned; without this wait, early deletions would reach a null helper.
                    mInitializationLatchMedia.waitOnInitializationUninterruptibly();
                    mUserDownloadLicenseHelper.releaseRights(download, allPossibleSharers, LicenseOperationCause.LICENSE_REMOVED_DOWNLOAD_DELETED,
                    		RightsOperationCause.RIGHTS_RELEASED_DOWNLOAD_DELETED);
                }
            }

            mReleaseRightsExecutor.execute(new ReleaseRights());
            return mDownloadPersistance.remove(download);
        }
        finally
        {
            mExecutorLock.unlock(key);
        }
    }

    /**
     * Caller must hold the lock. A download in an idle in-progress state at 0 percent has nothing
     * on disk, so it goes straight to DELETED and its record is removed. Any other download, such
     * as one 12 percent done, becomes DELETE_REQUESTED so the queue can remove its files; the
     * executor's later DELETING and DELETED reports finish the job through updateDownloadState.
     */
    private Optional<PlaybackDownload> deleteLocked(final PlaybackDownload download, final DeletionCause cause)
    {
        mExecutorLock.checkLocked("deleteLocked");

        final Optional<PlaybackDownload> downloadOptional = getLatestVersion(download);
        if (!downloadOptional.isPresent())
        {
            return Optional.absent();
        }

        final PlaybackDownload internalDownload = downloadOptional.get();

        if (IDLE_INCOMPLETE_STATES.contains(internalDownload.getState()) && internalDownload.getPercentage() == 0.0f)
        {
            /*
             * Downloads that have not started downloading are removed right away.
             */
            return transitionToDeletedState(internalDownload);
        }
        else
        {
            // The DELETE_REQUESTED copy gets its progress reset to NOT_READY_TO_WATCH at 0
            // percent, so listeners stop offering playback while files are removed. It is then
            // persisted and notified, and the executor is woken so it picks up the request.
            final Optional<PlaybackDownload> newDownloadOptional = attemptStateTransition(internalDownload, UserDownloadState.DELETE_REQUESTED, Optional.<MediaErrorCode>absent());
            if (newDownloadOptional.isPresent())
            {
                final PlaybackDownload updatedDownload = PlaybackDownload.newBuilder(newDownloadOptional.get())
                        .updateProgress(ProgressMilestone.NOT_READY_TO_WATCH, 0.0f)
                        .build();
                mDownloadPersistance.update(updatedDownload);
                final PlaybackDownload partialProgressiveDownload = notifyStateUpdate(updatedDownload);

                /*
                 * Wake up the download executor so that it picks up the deletion request.
                 */
                refreshCurrentTask();
                return Optional.of(partialProgressiveDownload);
            }
        }
        return Optional.absent();
    }

    /**
     * Replaces the download with a fresh ERROR record that has lost its DRM data, instead of
     * marking the old record. The swap happens in two steps: the old copy is set to
     * DELETE_REQUESTED now, and the replacement is written only when the executor reports the old
     * copy DELETED. Requires the first latch, and takes the lock again when called from
     * markAsErrored.
     */
    private Optional<PlaybackDownload> deleteWithErrorCode(final PlaybackDownload download, final MediaErrorCode mediaErrorCode)
    {
        mInitializationLatch.checkInitialized();

        final ProfiledLock.Key key = mExecutorLock.lock("deleteWithErrorCode");

        try
        {
            final Optional<PlaybackDownload> downloadOptional = getLatestVersion(download);
            final boolean present = downloadOptional.isPresent();

            Preconditions2.checkStateWeakly(present, "Cannot re-download the PlaybackDownload: %s", download);
            if (!present)
            {
                return Optional.absent();
            }

            final PlaybackDownload downloadInPersistence = downloadOptional.get();
            // The relative path is recomputed from the title id, and the best available absolute
            // path is requested starting from the current location. The returned pair names the
            // location actually chosen, and that pair is what the replacement records.
            final File newRelativeStoragePath = mPlaybackDownloadLocationConfig.getRelativePathFromTitleId(downloadInPersistence.getAsin());
            final Pair<UserDownloadLocation, File> downloadStoragePathPair = mPlaybackDownloadLocationConfig.getBestAvailableAbsolutePath(
                    downloadInPersistence.getUserDownloadLocation(), newRelativeStoragePath);

            // The replacement starts from recreateWithNewConfig, which sets QUEUED, but is
            // immediately set to ERROR with the given code. It has no DRM asset id or record, so a
            // later retry starts from scratch.
            final PlaybackDownload newDownload =
                    recreateWithNewConfig(downloadInPersistence)
                            .setState(UserDownloadState.ERROR)
                            .setPersistedErrorCode(mediaErrorCode)
                            // Clear the DRM asset id and record
                            .setDrmAssetId(Optional.<String>absent())
                            .setDrmRecord(Optional.<DrmRecord>absent())
                            // Set the storage path to point to the most valid location
                            .setStoragePath(
                                    downloadStoragePathPair.first, downloadStoragePathPair.second, Optional.of(newRelativeStoragePath))
                            .build();

            // On success, the old copy sits in DELETE_REQUESTED and the replacement is parked in
            // mDownloadsPendingChange. The DRM removal is reported only in that case, because
            // otherwise nothing has changed.
            final Optional<PlaybackDownload> updatedOptional = redownloadWithNewConfig(downloadInPersistence, newDownload);

            if (updatedOptional.isPresent())
            {
                mPlaybackDownloadEventReporter.reportDrmRecordRemoved(downloadInPersistence, updatedOptional.get());
            }

            /*
             * redownloadWithNewConfig has already updated the persistence and notified the state update.
             */
            return updatedOptional;
        }
        finally
        {
            mExecutorLock.unlock(key);
        }
    }

    /**
     * Queries the file system to determine which of the SD card downloads are available on the
     * external storage. Must be called without holding the executor lock.
     */
    private ImmutableSet<String> getAllAvailableDownloadKeys()
    {
        // Runs with the lock free because it checks the file system once per persisted download.
        mExecutorLock.checkNotLocked("getAllAvailableDownloadKeys");

        final TraceKey traceKey = Profiler.beginTrace(Profiler.TraceLevel.DEBUG, "%s:CheckDownloadAvailability",
                getClass().getSimpleName());
        try
        {
            // No external storage path means no SD card keys. onExternalStorageAvailable then
            // treats every SD card download as unavailable.
            if (mStorageHelper.getExternalStoragePath().orNull() == null)
            {
                return ImmutableSet.of();
            }

            final ImmutableSet.Builder<String> availableDownloadKeys = ImmutableSet.builder();

            for (final PlaybackDownload download : mDownloadPersistance.getAllDownloads())
            {
                // If the configuration cannot resolve a current absolute path, the stored storage
                // path is tested instead. Only SD card downloads can add keys, so internal
                // downloads never appear in the result.
                final Optional<File> absolutePathOptional = mPlaybackDownloadLocationConfig.getAbsoluteStoragePathIfAvailable(
                        download.getUserDownloadLocation(), download.getRelativeStoragePath().orNull());

                // If the storage path exists then the PlaybackDownload is available (at least as far as the OS is concerned)
                if (download.getUserDownloadLocation() == UserDownloadLocation.SD_CARD &&
                        absolutePathOptional.or(download.getStoragePath()).exists())
                {
                    availableDownloadKeys.add(download.getOpaqueDownloadKey());
                }
            }

            return availableDownloadKeys.build();
        }
        finally
        {
            Profiler.endTrace(traceKey);
        }
    }

    /**
     * Returns one past the highest position in the current queue snapshot, so each new entry gets
     * a unique position. Example: positions 0, 3 and 1 give max(1, 4, 2) = 4. An empty queue gives
     * 0.
     */
    private int getQueuePosition(final PlaybackDownload download)
    {
        mExecutorLock.checkLocked("getQueuePosition");

        int queuePosition = 0;
        for (final PlaybackDownload queuedDownload : mDownloadQueueManager.getDownloadQueueSnapshot())
        {
            // We need to guarantee unique queuePositions.
            queuePosition = Math.max(queuePosition, queuedDownload.getQueuePosition() + 1);
        }

        return queuePosition;
    }

    /**
     * Requires the first latch. Skips the work when the latest copy is gone or already carries
     * this exact code. For example, marking a DISK_FULL download with DISK_FULL again returns
     * absent, so markAsErrored reports no cause for it.
     */
    private Optional<PlaybackDownload> markWithErrorCode(final PlaybackDownload download, final MediaErrorCode mediaErrorCode)
    {
        mInitializationLatch.checkInitialized();
        Preconditions.checkNotNull(download, "download");
        Preconditions.checkNotNull(mediaErrorCode, "mediaErrorCode");

        final ProfiledLock.Key key = mExecutorLock.lock("markWithErrorCode");

        try
        {
            // Check if the download has already been errored
            final Optional<PlaybackDownload> updatedDownloadOptional = getLatestVersion(download);
            if (!updatedDownloadOptional.isPresent())
            {
                DLog.logf("DWNLD_SDK Not marking download : %s as errored since it's not present", download);
                return Optional.absent();
            }
            final PlaybackDownload internalDownload = updatedDownloadOptional.get();
            if (mediaErrorCode == internalDownload.getErrorCode().orNull())
            {
                DLog.logf("DWNLD_SDK Not marking download : %s as errored since it's already errored " +
                        "with the same code (%s)", download, mediaErrorCode);
                return Optional.absent();
            }

            // The transition is computed and written under the lock, so no other thread can
            // persist a newer copy between the read and the write.
            final Optional<PlaybackDownload> newDownloadOptional = attemptStateTransition(internalDownload, UserDownloadState.ERROR, Optional.of(mediaErrorCode));

            /*
             * State transition is performed inside the lock in order to avoid new copies of the download being assigned in between.
             */
            final boolean present = newDownloadOptional.isPresent();
            Preconditions2.checkStateWeakly(present, "Did not receive a valid download after state transition for download : %s", updatedDownloadOptional.get());

            if (!present)
            {
                return Optional.absent();
            }

            final PlaybackDownload updatedDownload = newDownloadOptional.get();
            DLog.logf("DWNLD_SDK Marked following download as errored download: %s, errorCode: %s, " +
                    "previous download status: %s", updatedDownload, mediaErrorCode, download.getState());
            // After the write, listeners are notified and the executor is woken, so a job that was
            // running for this download can notice the ERROR state.
            mDownloadPersistance.update(updatedDownload);

            final PlaybackDownload notifyDownload = notifyStateUpdate(updatedDownload);
            refreshCurrentTask();

            return Optional.of(notifyDownload);
        }
        finally
        {
            mExecutorLock.unlock(key);
        }
    }

    /**
     * Requires the lock. Listeners are told first, and then the same object is written to
     * persistence. Returning the argument lets callers chain the result into their own return
     * value.
     */
    private PlaybackDownload notifyStateUpdate(final PlaybackDownload partialProgressiveDownload)
    {
        mExecutorLock.checkLocked("notifyStateUpdate");
        mDownloadNotifier.notifyStateUpdate(partialProgressiveDownload);
        mDownloadPersistance.update(partialProgressiveDownload);
        return partialProgressiveDownload;
    }

    /**
     * Handles the external storage becoming usable. The disk is scanned before the lock is taken,
     * because getAllAvailableDownloadKeys asserts the lock is free. Under the lock, not-started
     * downloads are moved to the preferred location, each persisted download is reconciled against
     * the scanned keys, the storage-unknown pause is lifted, and listeners are told which
     * completed downloads are playable again.
     */
    private void onExternalStorageAvailable()
    {
        // Query the file system before acquiring the executor lock
        ImmutableSet<String> dataDownloadKeys = getAllAvailableDownloadKeys();

        ProfiledLock.Key key = mExecutorLock.lock("onExternalStorageAvailable");
        try
        {
            // Make sure we are using the appropriate download path
            updateDownloadsWithPreferredDownloadLocation();

            // Notification set
            ImmutableSet.Builder<PlaybackDownload> notificationSet = ImmutableSet.builder();

            for (PlaybackDownload download : mDownloadPersistance.getAllDownloads())
            {
                // Only SD card keys are ever in the set, so an internal download is always false
                // here. It then falls into the first branch, where the SD card test skips it, and
                // it stays untouched.
                boolean isInDiskDownloadKeys = download.getUserDownloadLocation() == UserDownloadLocation.SD_CARD &&
                        dataDownloadKeys.contains(download.getOpaqueDownloadKey()) ? true : false;

                if (!isInDiskDownloadKeys)
                {
                    // Started SD card downloads whose content is not available are marked as ejected
                    if (download.getUserDownloadLocation() == UserDownloadLocation.SD_CARD &&
                            download.getPercentage() > 0.0f && PlaybackDownloadQueueFactory.DOWNLOAD_STATES.contains(download.getState()))
                    {
                        markAsErrored(download, StandardErrorCode.MEDIA_EJECTED, MarkAsErroredCause.MEDIA_EJECTED);
                    }
                }
                else if (download.getState() == UserDownloadState.DOWNLOADED)
                {
                    // The content of a completed download is available again
                    DLog.logf("DWNLD_SDK Download availability is changed due to external " +
                            "storage change: %s", download);
                    // Completed downloads whose content was found again are collected and
                    // announced in a single availability notification after the loop.
                    notificationSet.add(download);
                }
                else if (download.getErrorCode().equals(Optional.of(StandardErrorCode.MEDIA_EJECTED)))
                {
                    // A download previously marked MEDIA_EJECTED whose content is back returns to
                    // QUEUED, or to WAITING if pause tokens are still vended, and is then
                    // persisted and notified.
                    Optional<PlaybackDownload> downloadOptional = attemptTransitionToIdleState(download);
                    if (!downloadOptional.isPresent())
                    {
                        Preconditions2.checkStateWeakly(downloadOptional.isPresent(),
                                "Did not receive a valid download after state transition for download : %s", download);
                        continue;
                    }
                    mDownloadPersistance.update(downloadOptional.get());
                    notifyStateUpdate(downloadOptional.get());
                }
            }

            // Storage state is now known, so the token taken by onExternalStorageStateUnknown is
            // returned. Clearing the field keeps a later unknown state able to take a new token.
            // resume also wakes the executor.
            if (mStorageStateUnknownPauseToken.isPresent()) {
                resume(mStorageStateUnknownPauseToken.get());
                mStorageStateUnknownPauseToken = Optional.absent();
            }

            refreshCurrentTask();
            mDownloadNotifier.notifyDownloadAvailabilityChanged(notificationSet.build());
            reportSDCardAvailability();
        }
        finally
        {
            mExecutorLock.unlock(key);
        }
    }

    /**
     * Used when the storage state is not yet known at startup. It holds at most one
     * storage-unknown token, so repeated calls do not stack pauses; either storage handler returns
     * the token.
     */
    private void onExternalStorageStateUnknown()
    {
        final ProfiledLock.Key key = mExecutorLock.lock("onExternalStorageUnavailable");

        try
        {
            DLog.logf("DWNLD_SDK External storage state unknown during initialization");

            /*
             * Pause downloads until the external storage state is known.
             */
            if (!mStorageStateUnknownPauseToken.isPresent()) {
                mStorageStateUnknownPauseToken =
                        Optional.of(pause(PauseCause.EXTERNAL_STORAGE_STATE_UNKNOWN));
            }

            reportSDCardAvailability();
        }
        finally
        {
            mExecutorLock.unlock(key);
        }
    }
    
    /**
     * Handles the external storage going away. Started SD card downloads in one of the queue
     * factory's DOWNLOAD_STATES are marked MEDIA_EJECTED. Started SD card downloads in any other
     * state are only reported as changed in availability. Downloads at 0 percent and internal
     * downloads are not touched. The storage-unknown pause is lifted here too, because unavailable
     * still counts as a known state.
     */
    private void onExternalStorageUnavailable()
    {
        final ProfiledLock.Key key = mExecutorLock.lock("onExternalStorageUnavailable");

        try
        {
            // Make sure we are using the appropriate download path
            updateDownloadsWithPreferredDownloadLocation();

            ImmutableSet.Builder<PlaybackDownload> notificationSet = ImmutableSet.builder();

            for (final PlaybackDownload download : mDownloadPersistance.getAllDownloads())
            {
                if (download.getUserDownloadLocation() == UserDownloadLocation.SD_CARD && download.getPercentage() > 0.0f)
                {
                    if (PlaybackDownloadQueueFactory.DOWNLOAD_STATES.contains(download.getState()))
                    {
                        markAsErrored(download, StandardErrorCode.MEDIA_EJECTED, MarkAsErroredCause.MEDIA_EJECTED);
                    }
                    else
                    {
                        /*
                         * Downloads in other states can no longer be served since the external storage is unavailable.
                         */
                        DLog.logf("DWNLD_SDK Download availability is changed due to external storage " +
                                "change: %s", download);
                        notificationSet.add(download);
                    }
                }
            }

            if (mStorageStateUnknownPauseToken.isPresent()) {
                resume(mStorageStateUnknownPauseToken.get());
                mStorageStateUnknownPauseToken = Optional.absent();
            }

            refreshCurrentTask();
            mDownloadNotifier.notifyDownloadAvailabilityChanged(notificationSet.build());
            reportSDCardAvailability();
        }
        finally
        {
            mExecutorLock.unlock(key);
        }
    }

    /**
     * Counterpart of attemptTransitionToIdleState for a user pause. Only downloads in
     * WORK_NEEDED_STATES that are not already PAUSED move to PAUSED; a gone download is reported
     * as ILLEGAL_STATE_TRANSITION. Nothing is persisted here.
     */
    private Optional<PlaybackDownload> pauseDownloadSDK(final PlaybackDownload download)
    {
        Optional<PlaybackDownload> downloadOptional = getLatestVersion(download);

        if (!downloadOptional.isPresent())
        {
            DLog.warnf("DWNLD_SDK Cannot perform state transition from %s to idle for %s because it isn't in " +
                    "memory anymore", download.getState(), download);
            mPlaybackDownloadEventReporter.reportOperationWithCause(download, InternalErrorCause.ILLEGAL_STATE_TRANSITION);
            return Optional.absent();
        }

        final PlaybackDownload internalDownload = downloadOptional.get();
        final UserDownloadState oldState = internalDownload.getState();

        if (!IDLABLE_INCOMPLETE_STATES.contains(oldState))
        {
            return Optional.absent();
        }

        final UserDownloadState targetState;
        if (oldState != UserDownloadState.PAUSED)
        {
            targetState = UserDownloadState.PAUSED;
        }
        else
        {
            return Optional.absent();
        }

        return attemptStateTransition(internalDownload, targetState, Optional.<MediaErrorCode>absent());
    }

    /**
     * Persists a partial or final download state update, and notifies state change callbacks accordingly.
     */
    private void persistDownload(final PlaybackDownload internalDownload)
    {
        // Writes the copy and then notifies through notifyStateUpdate, which writes the same copy
        // again after listeners are told.
        mExecutorLock.checkLocked("persistDownload");
        mDownloadPersistance.update(internalDownload);
        notifyStateUpdate(internalDownload);
    }

    private boolean prepareToRedownloadIfNecessary(final PlaybackDownload monitorDownload,
            final Optional<PlaybackDownload> optionalPersistedDownload)
            throws PlaybackDownloadRequest.DuplicatePlaybackDownloadRequestException
    {
        // Decides whether queue may create a new record. True when nothing is persisted for this
        // title and owner, or when the existing record was successfully moved out of the way.
        mExecutorLock.checkLocked("prepareToRedownloadIfNecessary");
        if (!optionalPersistedDownload.isPresent())
        {
            // Nothing is persisted for this download, so it can be queued.
            return true;
        }

        // An existing download is only replaced when its content is on an ejected storage medium that is unavailable.
        if (!optionalPersistedDownload.get().getErrorCode().equals(Optional.of(StandardErrorCode.MEDIA_EJECTED)) ||
                mStorageHelper.getExternalDownloadDir().isPresent())
        {
            return false;
        }

        // This download already exists in the DownloadPersistence so we need to delete it prior to re-queueing.
        final Optional<PlaybackDownload> newDownload = attemptStateTransition(optionalPersistedDownload.get(), UserDownloadState.DELETED,
                Optional.<MediaErrorCode>absent());

        if (newDownload.isPresent())
        {
            // Delete the persisted record and report the redownload.
            deleteDownloadRecord(newDownload.get());

            final RedownloadCause cause = RedownloadCause.UNAVAILABLE_DOWNLOAD_QUEUED_TO_NEW_STORAGE_MEDIUM;
            mPlaybackDownloadEventReporter.reportOperationWithCause(monitorDownload, cause);
            return true;
        }
        // false means the existing download is kept or could not be moved to DELETED, and queue returns that
        // existing download instead of queueing a new one.
        return false;
    }

    /**
     * Creates a PlaybackDownload from the request and adds it to the DownloadPersistence in the QUEUEING state.
     * @param downloadRequest Request for download constructed from provided information
     * @param queueCause Cause to be reported to Aloysius
     * @param positionAdjustment Amount to adjust queue position of download
     * @return Queued download based on application provided information, or the existing download if it shouldn't be redownloaded
     * @throws PlaybackDownloadRequest.DuplicatePlaybackDownloadRequestException if the request duplicates an existing download
     * @throws com.amazon.avod.userdownload.PlaybackDownloadRequest.IllegalPlaybackDownloadRequestException if the provided information for the {@link com.amazon.avod.userdownload.PlaybackDownloadRequest} is not well formed
     */
    private PlaybackDownload queue(final PlaybackDownloadRequest downloadRequest, final QueueCause queueCause, final int positionAdjustment)
            throws PlaybackDownloadRequest.IllegalPlaybackDownloadRequestException, PlaybackDownloadRequest.DuplicatePlaybackDownloadRequestException
    {
        mInitializationLatch.checkInitialized();

        Preconditions.checkNotNull(downloadRequest, "request");
        Preconditions.checkNotNull(queueCause, "cause");

        DLog.logf("DWNLD_SDK queue");
        final ProfiledLock.Key key = mExecutorLock.lock("queue");
        try
        {
            // Conversion can throw IllegalPlaybackDownloadRequestException for malformed requests,
            // before anything is written.
            final PlaybackDownload candidate = downloadRequest.convertToPlaybackDownload();
            final PlaybackDownloadFilter ownerIdFilter = PlaybackDownloadFilter.newOwnerIdFilter(candidate.getSessionContext());

            // Existing downloads are matched by title id plus the owner from the session context,
            // the same key getLatestVersion uses. The same title under another owner is treated as
            // a separate download.
            final Optional<PlaybackDownload> optionalPersistedDownload = Iterables.tryFind(
                    mDownloadPersistance.getAllDownloads(candidate.getAsin()),
                    ownerIdFilter);

            // If this download needs to be re-downloaded, clear it and then return true for the purposes of this queue logic
            boolean prepareForRedownload = prepareToRedownloadIfNecessary(candidate, optionalPersistedDownload);

            if (optionalPersistedDownload.isPresent() && !prepareForRedownload)
            {
                DLog.logf("DWNLD_SDK %s was not queued because it already exists and shouldn't " +
                        "be redownloaded", optionalPersistedDownload.get());
                return optionalPersistedDownload.get();
            }

            // Example: with queued positions 0 through 4 and an adjustment of 0, the new download
            // gets position 5, the back of the queue.
            int queuePosition = getQueuePosition(candidate) + positionAdjustment;

            final PlaybackDownload queueingDownload = PlaybackDownload.newBuilder(candidate)
                    .setState(UserDownloadState.QUEUEING)
                    .setQueuePosition(queuePosition)
                    .build();

            // The record goes in as QUEUEING and insertion finishes asynchronously. Listeners are
            // notified with the QUEUEING copy right away, and the callback moves it to QUEUED or
            // WAITING once the insert succeeds.
            final ListenableFuture<PlaybackDownload> insertFuture = mDownloadPersistance.add(queueingDownload);

            DLog.logf("DWNLD_SDK Started database insertion for download: %s", candidate);
            mPlaybackDownloadEventReporter.reportOperationWithCause(candidate, queueCause);

            final PlaybackDownload notifiedDownload = notifyStateUpdate(queueingDownload);
            final DownloadQueueingToQueuedCallback newDownloadCallback = new DownloadQueueingToQueuedCallback(notifiedDownload);
            // With a direct executor the callback runs on the thread that completes the insert, or
            // immediately on this thread if it is already done. The callback takes the executor
            // lock itself, so on another thread it waits for this method to unlock.
            Futures.addCallback(insertFuture, newDownloadCallback, MoreExecutors.newDirectExecutorService());
            return notifiedDownload;
        }
        finally
        {
            mExecutorLock.unlock(key);
        }
    }

    /**
     * Starts a replacement record from an old one. It resets state to QUEUED, clears the error
     * code, url, session id and actual runtime, and sets file size to 0; every other field,
     * storage path and DRM data included, is copied.
     */
    private PlaybackDownload.Builder recreateWithNewConfig(PlaybackDownload oldDownload)
    {
        return PlaybackDownload.newBuilder(oldDownload)
                .setState(UserDownloadState.QUEUED)
                .setPersistedErrorCode(Optional.<MediaErrorCode>absent())
                .setUrl(Optional.absent())
                .setFileSizeBytes(0)
                .setSessionId(Optional.<String>absent())
                .setActualRuntimeinMS(Optional.<Long>absent());
    }

    /**
     * Moves the old copy to DELETE_REQUESTED, parks newDownload until the executor reports the old
     * one DELETED, persists, notifies and wakes the executor. If the transition fails, nothing is
     * parked and absent is returned, but the executor is still woken.
     */
    private Optional<PlaybackDownload> redownloadWithNewConfig(PlaybackDownload oldDownload, PlaybackDownload newDownload)
    {
        final Optional<PlaybackDownload> downloadOptional = attemptStateTransition(oldDownload,
                                                                                   UserDownloadState.DELETE_REQUESTED,
                                                                                   Optional.<MediaErrorCode>absent());
        if (!downloadOptional.isPresent())
        {
            refreshCurrentTask();
            return Optional.absent();
        }

        final PlaybackDownload internalDownload = downloadOptional.get();
        mDownloadsPendingChange.put(internalDownload, newDownload);
        mDownloadPersistance.update(internalDownload);

        final PlaybackDownload notifiedDownload = notifyStateUpdate(internalDownload);
        refreshCurrentTask();
        return Optional.of(notifiedDownload);
    }

    private void registerListener(final PlaybackDownload download, final ContentSession session)
    {
        Preconditions.checkNotNull(download, "download");
        Preconditions.checkNotNull(session, "session");
        // Finished downloads get no listener, because a playback session has no download progress
        // to record for them.
        if (download.getState() != UserDownloadState.DOWNLOADED)
        {
            session.setListener(new StreamingDownloadEventListener(this, download, session));
        }
    }

    
    /**
     * Used when a download must stay on disk but become unplayable. Rights are released against
     * every persisted download as possible sharers. The DRM asset id and record are cleared and
     * persisted, and the removal is reported before the download is marked errored. Requires
     * initializeWithMediaComponents to have assigned the license helper.
     */
    private Optional<PlaybackDownload> releaseRightsAndDisableDownload(
    		final PlaybackDownload playbackDownload, 
    		final LicenseOperationCause licenseOperationCause,
    		final RightsOperationCause rightsOperationCause,
            final MediaErrorCode mediaErrorCode,
            final MarkAsErroredCause cause)
    {
        mUserDownloadLicenseHelper.releaseRights(playbackDownload, mDownloadPersistance.getAllDownloads(), licenseOperationCause, rightsOperationCause);
        final PlaybackDownload updatedPlaybackDownload = PlaybackDownload.newBuilder(playbackDownload)
                .setDrmAssetId(Optional.<String>absent())
                .setDrmRecord(Optional.<DrmRecord>absent())
                .build();
        mDownloadPersistance.update(updatedPlaybackDownload);

        mPlaybackDownloadEventReporter.reportDrmRecordRemoved(playbackDownload, updatedPlaybackDownload);

        return markAsErrored(updatedPlaybackDownload, mediaErrorCode, cause);
    }

    /**
     * Requires the lock. It only counts anything on devices with an SD card slot and at least one
     * started SD card download. It then records one of four states: not known, writable, read-only
     * or not mounted. In the read-only case, each such download is also reported as
     * SD_CARD_READ_ONLY.
     */
    private void reportSDCardAvailability()
    {
        mExecutorLock.checkLocked("reportSDCardAvailability");

        if (!mStorageHelper.isSDCardSlotPresent())
        {
            return;
        }

        class SDCardDownloadFilter extends PlaybackDownloadFilter
        {
            @Override
            public boolean apply(final PlaybackDownload input)
            {
                return input.getUserDownloadLocation() == UserDownloadLocation.SD_CARD && input.getPercentage() > 0.0f;
            }
        };

        final ImmutableSet<PlaybackDownload> sdCardDownloads = mDownloadPersistance.getAllDownloads(new SDCardDownloadFilter());
        if (sdCardDownloads.isEmpty())
        {
            return;
        }

        if (!mStorageHelper.isExternalStorageStateKnown())
        {
            Profiler.incrementCounter("Download:SDCardState:NotKnown");
        }
        else if (mStorageHelper.getExternalStoragePathIfWritable().isPresent())
        {
            Profiler.incrementCounter("Download:SDCardState:Writable");
        }
        else
        {
            if (mStorageHelper.getExternalStoragePath().isPresent())
            {
                Profiler.incrementCounter("Download:SDCardState:ReadOnly");

                for (PlaybackDownload download : sdCardDownloads)
                {
                    mPlaybackDownloadEventReporter.reportOperationWithCause(download, InternalErrorCause.SD_CARD_READ_ONLY);
                }
            }
            else
            {
                Profiler.incrementCounter("Download:SDCardState:NotMounted");
            }
        }
    }

    /**
     * Retries downloads stuck on a disk-full error after a deletion may have freed space. If
     * another deletion is still queued, it does nothing now; each DELETED handled by
     * updateDownloadState or transitionToDeletedState calls this again.
     */
    private void retryDiskFullErrorsIfNeeded(final PlaybackDownload exemptedDownload)
    {
        ProfiledLock.Key lockKey = mExecutorLock.lock("retryDiskFullErrorsIfNeeded");
        try
        {
            if (!mDownloadQueueManager.getNextDeletion().isPresent())
            {
                // If we removed an empty download then we won't gain disk space
                if (exemptedDownload.getFileSizeBytes() == 0)
                {
                    return;
                }

                for (final PlaybackDownload download : mDownloadPersistance.getAllDownloads())
                {
                    // Example: after a 2 GB download is deleted with no further deletion queued,
                    // every ERROR download whose code is one of the four disk-full codes goes back
                    // to QUEUED or WAITING.
                    if (download.getState() == UserDownloadState.ERROR &&
                            DISK_FULL_ERRORS.contains(download.getErrorCode().orNull()))
                    {
                        retryIfPossible(download);
                    }
                }
            }
        }
        finally
        {
            mExecutorLock.unlock(lockKey);
        }
    }

    /**
     * Attempts to retry the provided download, if its latest version is in the error state
     */
    private Optional<PlaybackDownload> retryIfPossible(final PlaybackDownload download)
    {
    	final Optional<PlaybackDownload> downloadOptional = getLatestVersion(download);
        if (downloadOptional.isPresent() && downloadOptional.get().getState() == UserDownloadState.ERROR) {
            final PlaybackDownload localInternalDownload = downloadOptional.get();

            // An ejected download cannot resume while the external download dir is absent, so it
            // is left in ERROR and absent is returned.
            if (localInternalDownload.getErrorCode().equals(Optional.of(StandardErrorCode.MEDIA_EJECTED)) &&
                    !mStorageHelper.getExternalDownloadDir().isPresent()) {
                return Optional.absent();
            }

            // A successful retry moves the download to QUEUED or WAITING and clears the error
            // code, because neither state keeps it once it is outside WORK_NEEDED_STATES. The
            // location switch below then applies if the download has not started.
            final Optional<PlaybackDownload> newDownloadOptional = attemptTransitionToIdleState(localInternalDownload);
            if (!newDownloadOptional.isPresent()) {
                return Optional.absent();
            }

            /* Keep the current location if no location switch applies */
            final PlaybackDownload newDownload = PlaybackDownload.newBuilder(
                    switchDownloadLocationIfApplicable(newDownloadOptional.get()).or(newDownloadOptional.get())).build();

            mDownloadPersistance.update(newDownload);
            final PlaybackDownload notifiedDownload = notifyStateUpdate(newDownload);
            refreshCurrentTask();
            return Optional.of(notifiedDownload);
        }
        else
        {
        	// Reached when the download is gone or not in ERROR, such as a retry on a QUEUED
        	// title.
        	Preconditions2.failWeakly("Cannot retry a download that is not errored: %s", download);
            return Optional.absent();
        }
    }
    
    /**
     * Only downloads in an idle in-progress state at exactly 0 percent can change location,
     * because nothing has been written yet. Returns absent when the download does not qualify or
     * is already at the preferred location. Otherwise it returns a copy with a freshly computed
     * path, without persisting it.
     */
    private Optional<PlaybackDownload> switchDownloadLocationIfApplicable(final PlaybackDownload download)
    {
        if(IDLE_INCOMPLETE_STATES.contains(download.getState()) && download.getPercentage() == 0.0f)
        {
            final UserDownloadLocation preferredUserDownloadLocation =
                            mPlaybackDownloadLocationConfig.getPreferredDownloadLocation();

            if (preferredUserDownloadLocation == download.getUserDownloadLocation())
            {
                return Optional.absent();
            }
            else
            {
                final File newRelativeStoragePath = mPlaybackDownloadLocationConfig.getRelativePathFromTitleId(download.getAsin());

                // The pair names the location actually chosen, which may differ from the preferred
                // one if that is not available, so the pair is stored rather than the preferred
                // value.
                final Pair<UserDownloadLocation, File> downloadStoragePathPair = mPlaybackDownloadLocationConfig.getBestAvailableAbsolutePath(
                        preferredUserDownloadLocation, newRelativeStoragePath);

                return Optional.of(PlaybackDownload.newBuilder(download)
                        .setStoragePath(downloadStoragePathPair.first, downloadStoragePathPair.second, Optional.of(newRelativeStoragePath))
                        .build());
            }
        }

        return Optional.absent();
    }

    /**
     * Transition state of persisted download copy to {@link UserDownloadState#DELETED}.
     *
     * @param download
     *            PlaybackDownload who's state should be transitioned.
     * @return The updated download or {@link Optional#absent()} if the operation failed.
     */
    private Optional<PlaybackDownload> transitionToDeletedState(final PlaybackDownload download)
    {
        Preconditions.checkNotNull(download, "download");
        // The transition is computed before the lock is taken. Callers such as deleteLocked
        // already hold it, and the transition must reach DELETED from the current state, which
        // excludes DELETED itself.
        Optional<PlaybackDownload> downloadOptional = attemptStateTransition(download, UserDownloadState.DELETED, Optional.<MediaErrorCode>absent());

        if (!downloadOptional.isPresent())
        {
            DLog.warnf("DWNLD_SDK Cannot transition download state to DELETED");
            return Optional.absent();
        }

        final ProfiledLock.Key key = mExecutorLock.lock("transitionToDeletedState");
        try
        {
            // The record is removed and rights release is scheduled first, then listeners learn of
            // DELETED, and then disk-full errors are retried. The retry check receives the
            // pre-transition copy, so its file size decides whether space may have been freed.
            deleteDownloadRecord(downloadOptional.get());
            final PlaybackDownload partialProgressiveDownload = notifyStateUpdate(downloadOptional.get());

            // Deleting a download may free disk space for downloads that failed with disk full errors
            retryDiskFullErrorsIfNeeded(download);

            refreshCurrentTask();
            return Optional.of(partialProgressiveDownload);
        }
        finally
        {
            mExecutorLock.unlock(key);
        }
    }
    
    private void updateDownloadAudioTrackMetadataList(final PlaybackDownload download,
                                                      final ImmutableList<AudioTrackMetadata> audioTrackMetadataList)
    {
        // Requires the lock. This helper and the cuepoint, DRM asset id and file size helpers
        // below all follow one pattern: re-read the latest copy, change one field, and persist it
        // without notifying listeners. A missing download is only logged.
        mExecutorLock.checkLocked("updateDownloadAudioTrackMetadataList");

        final Optional<PlaybackDownload> downloadOptional = getLatestVersion(download);

        if (!downloadOptional.isPresent())
        {
            DLog.logf("DWNLD_SDK Not updating AudioTrackMetadata for download : %s since it " +
                    "is not present", download);
            return;
        }

        final PlaybackDownload internalDownload = downloadOptional.get();
        final PlaybackDownload updatedPlaybackDownload = PlaybackDownload.newBuilder(internalDownload)
                .setAudioTrackMetadataList(audioTrackMetadataList)
                .build();
        mDownloadPersistance.update(updatedPlaybackDownload);
    }

    private void updateDownloadCuepointPlaylistInfo(final PlaybackDownload download,
                                                    final CuepointPlaylistInfo cuepointPlaylistInfo)
    {
        // Same pattern as the audio track helper, applied to the cuepoint playlist info.
        mExecutorLock.checkLocked("updateCuepointPlaylistInfo");

        final Optional<PlaybackDownload> downloadOptional = getLatestVersion(download);

        if (!downloadOptional.isPresent()) {
            DLog.logf("ServerInsertedPlaybackSession DWNLD Not updating CuepointPlaylistInfo for download : %s since it " +
                    "is not present", download);
            return;
        }

        final PlaybackDownload internalDownload = downloadOptional.get();
        final PlaybackDownload updatedPlaybackDownload = PlaybackDownload.newBuilder(internalDownload)
                .setCuepointPlaylistInfo(cuepointPlaylistInfo)
                .build();

        mDownloadPersistance.update(updatedPlaybackDownload);
    }

    private void updateDownloadDrmAssetId(final PlaybackDownload download, final String drmAssetId)
    {
        // Called by both the queue job callback and the streaming listener when the content's DRM
        // asset id becomes known.
        mExecutorLock.checkLocked("updateDownloadDrmAssetId");

        final Optional<PlaybackDownload> downloadOptional = getLatestVersion(download);
        if (!downloadOptional.isPresent())
        {
            DLog.logf("DWNLD_SDK Not updating DRM asset id for download : %s since it is not present", download);
            return;
        }

        final PlaybackDownload internalDownload = downloadOptional.get();
        final PlaybackDownload updatedPlaybackDownload = PlaybackDownload.newBuilder(internalDownload).setDrmAssetId(Optional.of(drmAssetId)).build();
        mDownloadPersistance.update(updatedPlaybackDownload);
    }
    
    private void updateDownloadFileSize(final PlaybackDownload downloadable, final long fileSize)
    {
        // Stores the byte count reported by the executor, or the measured size from the streaming
        // listener, over the latest copy.
        mExecutorLock.checkLocked("updateDownloadFileSize");

        final Optional<PlaybackDownload> downloadOptional = getLatestVersion(downloadable);
        if (!downloadOptional.isPresent())
        {
            DLog.logf("DWNLD_SDK Not updating fileSize for download : %s since it is not present", downloadable);
            return;
        }

        final PlaybackDownload internalDownload = downloadOptional.get();
        final PlaybackDownload updatedPlaybackDownload = PlaybackDownload.newBuilder(internalDownload).setFileSizeBytes(fileSize).build();
        mDownloadPersistance.update(updatedPlaybackDownload);
    }

    private void updateDownloadProgress(final PlaybackDownload download,
                                        final ContentSession session,
                                        final long startTimeNanos,
                                        final long endTimeNanos)
    {
        // Requires the lock. Progress is applied only to a download in DOWNLOADING. A gone
        // download is reported as UNEXPECTED_DOWNLOAD_PROGRESS, and an ejected download is ignored
        // while the external dir is missing.
        mExecutorLock.checkLocked("updateDownloadProgress");

        final Optional<PlaybackDownload> downloadOptional = getLatestVersion(download);
        if (!downloadOptional.isPresent())
        {
            mPlaybackDownloadEventReporter.reportOperationWithCause(download, InternalErrorCause.UNEXPECTED_DOWNLOAD_PROGRESS);
            return;
        }

        final PlaybackDownload newDownload = downloadOptional.get();

        /*
         * Ignore progress for ejected downloads while the external storage is unavailable.
         */
        if (newDownload.getErrorCode().equals(Optional.of(StandardErrorCode.MEDIA_EJECTED)) &&
                !mStorageHelper.getExternalDownloadDir().isPresent())
        {
            return;
        }

        if (newDownload.getState() != UserDownloadState.DOWNLOADING)
        {
            Preconditions2.failWeakly("Received unexpected progress update for download %s that is in state %s",
                    newDownload, newDownload.getState());
            return;
        }

        DLog.devf("DWNLD_SDK fragment downloaded for %s, Start time: %s nanoseconds end time %s " +
                "nanoseconds", newDownload, startTimeNanos, endTimeNanos);


        final ContentSessionContext progressContentSessionContext = session.getContext();

        final ContentUrl progressContentUrl = progressContentSessionContext.getContentUrl();

        float duration = progressContentSessionContext.getDuration().getTotalSeconds();


        // Whole seconds downloaded from position 0, times 100, divided by total seconds. Example:
        // 1,800.7 s downloaded of 3,600 s truncates to 1,800 and gives 50.0 percent. Under float
        // arithmetic a zero duration produces an infinite or NaN value.
        float percentage = TimeUnit.NANOSECONDS.toSeconds(session.getDownloadedTimeAfterPositionInNanos(0L)) * 100.0f
                / duration;

        // The milestone reflects whether playback could start from the beginning right now,
        // independent of the percentage.
        final ProgressMilestone progressMilestone =
                        session.getReadyToWatch().canStartWatchingFromTimeInNanos(0L).isReadyToWatch() ? ProgressMilestone.READY_TO_WATCH
                                        : ProgressMilestone.NOT_READY_TO_WATCH;

        // File size is the session's total needed size, not the bytes written so far, so it stays
        // stable while the percentage grows.
        final PlaybackDownload updatedDownload =
                PlaybackDownload.newBuilder(newDownload)
                        .updateProgress(progressMilestone, percentage)
                        .setUrl(Optional.of(progressContentUrl.getUrl()))
                        .setSessionId(progressContentUrl.getSessionId())
                        .setActualRuntimeinMS(Optional.of(progressContentSessionContext.getDuration().getTotalMilliseconds()))
                        .setFileSizeBytes(session.getTotalNeededSizeInBytes())
                        .build();

        mPlaybackDownloadEventReporter.reportDownload(AloysiusDownloadEventReporter.Action.Update, updatedDownload);

        final boolean justEnteredReadyToWatch = (!newDownload.isReadyToWatch()) && updatedDownload.isReadyToWatch();
        if (justEnteredReadyToWatch)
        {
            DLog.logf("DWNLD_SDK Download just became ready to watch: %s", updatedDownload);
            mPlaybackDownloadEventReporter.reportDownloadReadyToWatch(updatedDownload);
        }

        /*
         * No-op (except for the logging and Aloysius reporting) if percentage has not increased onto a new integer
         * percentage point. Always update though on the first progress or if we just entered "ready to watch" state.
         */
    	if (newDownload.getPercentage() == 0.0f ||
    	    justEnteredReadyToWatch ||
    	    (int) updatedDownload.getPercentage() != (int) newDownload.getPercentage())
        {
            mDownloadPersistance.update(updatedDownload);
            mDownloadNotifier.notifyProgressUpdate(updatedDownload);
        }
    }

    /**
     * Converts an executor-side state report into a user state transition. The lock must be held.
     * The steps are: skip ejected downloads while storage is missing, swap in a pending
     * replacement on DELETED, choose the target, transition, then remove or persist and notify.
     * The ejection test uses the copy passed in, not a fresh read.
     */
    private void updateDownloadState(final PlaybackDownload download,
                                     final Downloadable.DownloadableState targetState,
                                     final Optional<MediaErrorCode> errorCode)
    {
        mExecutorLock.checkLocked("updateDownloadState");

        /*
         * Ignore state updates for ejected downloads while the external storage is unavailable.
         */
        if (download.getErrorCode().equals(Optional.of(StandardErrorCode.MEDIA_EJECTED)) &&
                !mStorageHelper.getExternalDownloadDir().isPresent())
        {
            return;
        }

        Optional<PlaybackDownload> downloadOptional;

        final boolean downloadDeleted = (targetState == Downloadable.DownloadableState.DELETED);
        // Set only when deleteWithErrorCode parked a replacement for this download.
        final boolean pendingChange = mDownloadsPendingChange.get(download) != null;
        final UserDownloadState newState;
        Optional<MediaErrorCode> newErrorCode = errorCode;

        if (downloadDeleted && pendingChange)
        {
            /**
             * For a download that was set to be replaced, we ignore the 'DELETED' state and instead
             * copy in the state of the replacement download.
             */

            PlaybackDownload pendingDownload = mDownloadsPendingChange.get(download);
            mDownloadsPendingChange.remove(download);

            // The replacement overwrites the old record before any transition, and its state and
            // code drive the rest of this call. A replacement from deleteWithErrorCode is in
            // ERROR, so the ERROR branch runs with its code against a persisted copy already in
            // ERROR.
            mDownloadPersistance.update(pendingDownload);
            newState = pendingDownload.getState();
            newErrorCode = pendingDownload.getErrorCode();

            /*
             * Notify listeners about the replacement download.
             */
            notifyStateUpdate(pendingDownload);
        }
        else
        {
            // The normal case looks up the user state for the executor state; DELETE_IMMEDIATELY,
            // for example, becomes DELETING.
            newState = DOWNLOADABLE_STATE_TRANSITIONS.get(targetState);
        }

        if (newState == UserDownloadState.ERROR)
        {
            Preconditions2.checkStateWeakly(newErrorCode.isPresent(), "Download has hit an error " +
                    "without explicit error code: %s", download);
            // DOWNLOAD_NOT_OWNED goes to handleLicenseError, which deletes or disables the
            // download per configuration. Any other code, or a missing one (treated as
            // DOWNLOAD_UNKNOWN_ERROR), becomes a plain ERROR transition.
            downloadOptional = handleLicenseError(download, newErrorCode.or(StandardErrorCode.DOWNLOAD_UNKNOWN_ERROR));
            if (!downloadOptional.isPresent())
            {
                downloadOptional = attemptStateTransition(download,
                                                          UserDownloadState.ERROR,
                                                          Optional.of(newErrorCode.or(StandardErrorCode.DOWNLOAD_UNKNOWN_ERROR)));
            }
        }
        else if (newState == UserDownloadState.DOWNLOADED)
        {
            final Optional<PlaybackDownload> downloadOptional1 = getLatestVersion(download);
            if (downloadOptional1.isPresent())
            {
                final PlaybackDownload latestDownloadVersion = downloadOptional1.get();
                // Completion is checked before DOWNLOADED is accepted. A download not ready to
                // watch becomes ERROR with NOT_READY_TO_WATCH, a failed license prerequisite
                // becomes ERROR with that code, and an error code on the DRM record becomes ERROR
                // with that code. The checks are tried in that order, and only a clean result
                // reaches DOWNLOADED.
                final DownloadExecutionErrorCode invalidLicenseCode = PlaybackDownloadLicenseHelper.checkRefreshLicensePrerequisites(latestDownloadVersion);

                Optional<MediaErrorCode> newState1 = Optional.absent();

                if (!latestDownloadVersion.isReadyToWatch())
                {
                    newState1 = Optional.<MediaErrorCode>of(DownloadExecutionErrorCode.NOT_READY_TO_WATCH);
                }
                else if (invalidLicenseCode != null)
                {
                    newState1 = Optional.<MediaErrorCode>of(invalidLicenseCode);
                }
                else if (latestDownloadVersion.getDrmRecord().get().getErrorCode() != null)
                {
                    newState1 = Optional.<MediaErrorCode>of(latestDownloadVersion.getDrmRecord().get().getErrorCode());
                }

                downloadOptional = attemptStateTransition(latestDownloadVersion,
                                                          newState1.isPresent() ? UserDownloadState.ERROR : newState,
                                                          newState1);
            }
            else
            {
                downloadOptional = Optional.absent();
            }
        }
        else if (newState == UserDownloadState.QUEUED || newState == UserDownloadState.WAITING)
        {
            // Queue-side QUEUED or WAITING reports are routed through the pause-aware idle choice,
            // so a report of QUEUED while paused still lands in WAITING.
            downloadOptional = attemptTransitionToIdleState(download);
        }
        else
        {
            downloadOptional = attemptStateTransition(download, newState, Optional.<MediaErrorCode>absent());
        }

        if (!downloadOptional.isPresent())
        {
            return;
        }

        final PlaybackDownload updatedPlaybackDownload = downloadOptional.get();

        // A DELETED result has its record removed instead of updated, and may free space for
        // disk-full retries. In both branches listeners are notified with the new copy.
        if (updatedPlaybackDownload.getState() == UserDownloadState.DELETED)
        {
        	/*
        	 * Completely remove the record if it has been deleted.
        	 */
            deleteDownloadRecord(updatedPlaybackDownload);

            retryDiskFullErrorsIfNeeded(download);
        }
        else
        {
            mDownloadPersistance.update(updatedPlaybackDownload);
        }

        notifyStateUpdate(updatedPlaybackDownload);
    }
    
    /**
     * Re-evaluates every idle in-progress download after a pause token is taken or returned,
     * moving each to WAITING or QUEUED as needed and reporting the cause on the changed copy.
     * Unchanged downloads are still reported while any pause is in effect, so each pause or resume
     * cause is recorded for every idle download.
     */
    private void updateIdleDownloadsBasedOnQueueStatus(final Cause cause)
    {
        final ProfiledLock.Key key = mExecutorLock.lock("updateIdleDownloadsBasedOnQueueStatus");

        try
        {
            for (final PlaybackDownload download : mDownloadPersistance.getAllDownloads())
            {
                if (!IDLE_INCOMPLETE_STATES.contains(download.getState()))
                {
                    continue;
                }

                final Optional<PlaybackDownload> downloadOptional = attemptTransitionToIdleState(download);

                if (downloadOptional.isPresent())
                {
                    mPlaybackDownloadEventReporter.reportOperationWithCause(downloadOptional.get(), cause);
                    mDownloadPersistance.update(downloadOptional.get());
                }
                else
                {
                    // Report the cause for downloads that remain unchanged while execution is paused
                    if (!getPauseStatus().isEmpty())
                    {
                        mPlaybackDownloadEventReporter.reportOperationWithCause(download, cause);
                    }
                }
            }
        }
        finally
        {
            mExecutorLock.unlock(key);
        }
    }
    /**
     * Package-private so the streaming listener can assert the executor lock before its state
     * helpers.
     */
    void checkLocked()
    {
        mExecutorLock.checkLocked("checkLocked");
    }

    /**
     * Public delete entry point. It requires the first latch and holds the lock across
     * deleteLocked, which asserts it. The cause is reported only when a new copy results, either
     * DELETED or DELETE_REQUESTED; a missing download returns absent silently.
     */
    public Optional<PlaybackDownload> delete(PlaybackDownload download, DeletionCause cause) {
        mInitializationLatch.checkInitialized();
        Preconditions.checkNotNull(cause, "cause");
        DLog.logf("DWNLD_SDK delete");
        final ProfiledLock.Key key = mExecutorLock.lock("delete");
        final Optional<PlaybackDownload> newDownload;

        try
        {
            newDownload = deleteLocked(download, cause);
            if (newDownload.isPresent())
            {
                mPlaybackDownloadEventReporter.reportOperationWithCause(newDownload.get(), cause);
            }
            return newDownload;
        }
        finally
        {
            mExecutorLock.unlock(key);
        }
    }

    public ImmutableSet<DrmPersistenceInfo> getAllRecords() {
        // Blocks until media components are initialised, because the conversion needs the license
        // helper.
        mInitializationLatchMedia.waitOnInitializationUninterruptibly();
        return mUserDownloadLicenseHelper.convertToDrmPersistenceInfo(mDownloadPersistance.getAllDownloads());
    }

    public ImmutableSet<DrmPersistenceInfo> getFromDrmPersistence(final String drmAssetId) {
        mInitializationLatchMedia.waitOnInitializationUninterruptibly();
        return mUserDownloadLicenseHelper.convertToDrmPersistenceInfo(mDownloadPersistance.getAllDownloads(), drmAssetId);
    }

    /**
     * Locates the persisted copy by title id and the owner from the session context; the caller's
     * state and other fields play no part. An absent result, such as after deletion, trips the
     * weak check and is passed back for callers to treat as gone.
     */
    Optional<PlaybackDownload> getLatestVersion(final PlaybackDownload initialDownload) {
        final PlaybackDownloadFilter ownerIdFilter = PlaybackDownloadFilter.newOwnerIdFilter(initialDownload.getSessionContext());
        final Optional<PlaybackDownload> downloadOptional = Iterables.tryFind(mDownloadPersistance.getAllDownloads(initialDownload.getAsin()), ownerIdFilter);
        Preconditions2.checkStateWeakly(downloadOptional.isPresent(), "Attempting an update for a download that is not in persistence: %s",initialDownload);

        return downloadOptional;
    }

    public ImmutableSet<PauseCause> getPauseStatus() {
        mInitializationLatch.checkInitialized();
        final ProfiledLock.Key key = mExecutorLock.lock("getPauseStatus");
        try
        {
            // Returns the causes of currently vended tokens. An empty set means the queue is not
            // paused, and the streaming listener treats one cause or none as acceptable.
            return mPauseTokenVendor.getVendedTokenCauses();
        }
        finally
        {
            mExecutorLock.unlock(key);
        }
    }

    /**
     * Handles DOWNLOAD_NOT_OWNED by deleting the download or rendering it unplayable, as configured.
     */
    public Optional<PlaybackDownload> handleLicenseError(final PlaybackDownload download, final MediaErrorCode mediaErrorCode) {
        // Any other code, DOWNLOAD_UNKNOWN_ERROR included, returns absent without locking, so
        // updateDownloadState falls back to a plain ERROR transition.
        if (mediaErrorCode != ServiceErrorCode.DOWNLOAD_NOT_OWNED) {
            return Optional.absent();
        }
        final ProfiledLock.Key key = mExecutorLock.lock("handleLicenseError");
        try
        {
            final Optional<PlaybackDownload> updatedOptional = getLatestVersion(download);
            if (!updatedOptional.isPresent())
            {
                DLog.logf("DWNLD_SDK handleLicenseError() no-op - updated download not found; download: %s", download);
                return Optional.absent();
            }

            final PlaybackDownload updated = updatedOptional.get();
            // The configuration chooses between deleting through the normal delete path, reported
            // as PRS_DELETE, and keeping the files but releasing rights and marking the download
            // errored. The second path needs the license helper from
            // initializeWithMediaComponents.
            if (mConfig.shouldDeleteOnDownloadNotOwned())
            {
                DLog.logf("DWNLD_SDK handleLicenseError() - received error %s with instruction to delete download: %s", mediaErrorCode, updated);
                return delete(updated, DeletionCause.PRS_DELETE);
            }
            else
            {
                DLog.logf("DWNLD_SDK handleLicenseError() - received error %s with instruction to render download unplayable: %s", mediaErrorCode, updated);
                return releaseRightsAndDisableDownload(updated, LicenseOperationCause.LICENSE_REMOVED_PRS_DIRECTIVE, RightsOperationCause.RIGHTS_RELEASED_PRS_DIRECTIVE, mediaErrorCode, MarkAsErroredCause.PRS_RENDER_UNPLAYABLE);
            }
        }
        finally
        {
            mExecutorLock.unlock(key);
        }
    }

    public void initialize() {
        // The latch must be started before the availability check, which insists it is started but
        // not complete. It must be completed before the pause below, which checks initialization.
        mInitializationLatch.start(120L, TimeUnit.SECONDS);

        mDownloadQueueManager.initialize(mContext);

        // Make sure we are using the appropriate download path
        updateDownloadsWithPreferredDownloadLocation();

        // Check to see if internal downloads are available, don't assume that they are available
        checkInternalDownloadAvailabilityDuringInitialization();

        mInitializationLatch.complete();

        // Execution stays paused until initializeWithMediaComponents returns this token. The token
        // is tagged with the storage-unknown cause, so it shows up under that cause in
        // getPauseStatus.
        final ProfiledLock.Key key = mExecutorLock.lock("pauseExecutionUntilMediaSystemInitializes");
        try {
            mMediaSystemPauseToken =
                    Optional.of(pause(PauseCause.EXTERNAL_STORAGE_STATE_UNKNOWN));
        }
        finally {
            mExecutorLock.unlock(key);
        }

        // An unknown storage state takes an additional token before the listener is registered.
        // Either storage handler later releases it.
        if (!mStorageHelper.isExternalStorageStateKnown())
        {
            onExternalStorageStateUnknown();
        }

        // Register a listener for external storage availability
        mStorageHelper.addExternalStorageStatusChangeListener(new OnExternalStorageMountListener());

        // Explicitly check if the external storage is mounted on app start to ensure we don't miss
        // a broadcast due to a race condition.
        if (mStorageHelper.isExternalStorageStateKnown())
        {
            if (mStorageHelper.getExternalDownloadDir().isPresent())
            {
                onExternalStorageAvailable();
            }
            else
            {
                onExternalStorageUnavailable();
            }
        }
    }
    
    /**
     * Second initialization phase. It requires the first latch, and is where the license helper
     * and the download executor, with this object as its listener, are created. Completing the
     * media latch releases waiting ReleaseRights tasks and enables refreshCurrentTask. The
     * media-system pause token is then returned, which re-evaluates idle downloads and wakes the
     * executor.
     */
    public void initializeWithMediaComponents(PlaybackDownloadExecutorFactory downloadExecutorFactory, 
    		ImmutableList<Provider<? extends ContentFetcherPlugin>> pluginProviders,
    	    PlaybackDownloadLicenseHelper userDownloadLicenseHelper  ) {
    	Preconditions.checkNotNull(pluginProviders, "pluginProviders");
    	
    	mInitializationLatch.checkInitialized();
    	mInitializationLatchMedia.start(120L, TimeUnit.SECONDS);
    	
    	mUserDownloadLicenseHelper = Preconditions.checkNotNull(userDownloadLicenseHelper, "userDownloadLicenseHelper");

        mDownloadExecutor =
                downloadExecutorFactory.newDownloadExecutor(getClass().getSimpleName(), mDownloadQueueManager, this, pluginProviders);
    	
    	mInitializationLatchMedia.complete();

        final ProfiledLock.Key key = mExecutorLock.lock("PostInitializeWithMediaComponents");
        try {
            if (mMediaSystemPauseToken.isPresent()) {
                resume(mMediaSystemPauseToken.get());
                mMediaSystemPauseToken = Optional.absent();
            }
            // From here on, rights release runs synchronously on the deleting thread. Tasks
            // already queued on the old single-thread executor are not moved and finish there.
            mReleaseRightsExecutor = MoreExecutors.newDirectExecutorService();
        }
        finally {
            mExecutorLock.unlock(key);
        }
    }
    
    /**
     * Package-private lock access for the streaming listener, which must pair each call with
     * unlock in a finally block.
     */
    ProfiledLock.Key lock(final String operation) {
        return mExecutorLock.lock(operation);
    }
    
    /**
     * Used to put a {@link PlaybackDownload} download at the front of the download queue.
     *
     * @param download
     *            Download to be moved to the front of the queue.
     * @param makeActiveCause
     *            Cause to be reported for the operation.
     */
    public void makeActive(final PlaybackDownload download, final MakeActiveCause makeActiveCause)
    {
        mInitializationLatch.checkInitialized();

        DLog.logf("DWNLD_SDK makeActive");
        /**
         * We acquire the lock here since we want to maintain consistency across persistence
         * editing and queue consumption.
         */
        final ProfiledLock.Key key = mExecutorLock.lock("makeActive");
        try
        {
            // A download missing from persistence is skipped silently. Otherwise the queue manager
            // reorders the current snapshot with this download first, and the executor is woken so
            // it can switch to it.
            final Optional<PlaybackDownload> downloadOptional = getLatestVersion(download);
            if (downloadOptional.isPresent())
            {
                final ImmutableList<PlaybackDownload> downloads = mDownloadQueueManager.getDownloadQueueSnapshot();
                final PlaybackDownload updatedDownload = mDownloadQueueManager.promoteDownloadToFrontOfQueue(downloadOptional.get(), downloads);
                refreshCurrentTask();
                DLog.logf("DWNLD_SDK Moved download %s to front of queue", updatedDownload);
                mPlaybackDownloadEventReporter.reportOperationWithCause(updatedDownload, makeActiveCause);
            }
        }
        finally
        {
            mExecutorLock.unlock(key);
        }
    }
    
    /**
     * Public entry for marking a download errored. Error codes whose names appear in the
     * configured must-delete list are routed to deleteWithErrorCode; every other code goes to
     * markWithErrorCode. The cause is reported against the caller's copy, and only when a new copy
     * results.
     */
    public Optional<PlaybackDownload> markAsErrored(final PlaybackDownload download, final MediaErrorCode mediaErrorCode, final MarkAsErroredCause cause)
    {
        mInitializationLatch.checkInitialized();

        Preconditions.checkNotNull(download, "download");
        Preconditions.checkNotNull(mediaErrorCode, "mediaErrorCode");
        Preconditions.checkNotNull(cause, "cause");

        final Optional<PlaybackDownload> downloadOptional;
        final ProfiledLock.Key lockKey = mExecutorLock.lock("markAsErrored");
        try
        {
            // Matching is by code name, so the configuration lists names rather than code objects.
            if (mConfig.getMarkErroredMustDeleteDownload().contains(mediaErrorCode.getName()))
            {
                downloadOptional = deleteWithErrorCode(download, mediaErrorCode);
            }
            else
            {
                downloadOptional = markWithErrorCode(download, mediaErrorCode);
            }

            if (downloadOptional.isPresent())
            {
                mPlaybackDownloadEventReporter.reportOperationWithCause(download, cause);
            }
        }
        finally
        {
            mExecutorLock.unlock(lockKey);
        }

        return downloadOptional;
    }

    @Override
    public void onJobStarted(final PlaybackDownloadJob downloadJob)
    {
        /*
         * Hold the lock while re-checking the queue and updating the persistence.
         */
        final ProfiledLock.Key key = mExecutorLock.lock("onDownloadJobStarted");
        try
        {
            // Callbacks for jobs the queue manager no longer holds are ignored, so late events
            // from a cancelled job cannot change state.
            if (!mDownloadQueueManager.isJobInQueue(downloadJob))
            {
                return;
            }
            if (downloadJob.getDownloadableState() == Downloadable.DownloadableState.QUEUED)
            {
                /*
                 * A queued job has started, so update the download to be DOWNLOADING.
                 */
                final PlaybackDownload download = downloadJob.getDownload();

                // SD card downloads can only start while the external storage is available
                if (download.getUserDownloadLocation() == UserDownloadLocation.SD_CARD &&
                        !mStorageHelper.getExternalDownloadDir().isPresent())
                {
                    markAsErrored(download, StandardErrorCode.MEDIA_EJECTED, MarkAsErroredCause.MEDIA_EJECTED);
                    return;
                }

                final Optional<PlaybackDownload> newDownloadOptional = attemptStateTransition(download, UserDownloadState.DOWNLOADING, Optional.<MediaErrorCode>absent());
                if (newDownloadOptional.isPresent())
                {
                    final PlaybackDownload newDownload = PlaybackDownload.newBuilder(newDownloadOptional.get()).build();
                    mDownloadPersistance.update(newDownload);
                    notifyStateUpdate(newDownload);
                }
            }
            else if (downloadJob.getDownloadableState() == Downloadable.DownloadableState.DELETE_IMMEDIATELY)
            {
                final Optional<PlaybackDownload> newDownloadOptional = attemptStateTransition(downloadJob.getDownload(), UserDownloadState.DELETING, Optional.<MediaErrorCode>absent());
                if (newDownloadOptional.isPresent())
                {
                    mDownloadPersistance.update(newDownloadOptional.get());
                    notifyStateUpdate(newDownloadOptional.get());
                }
            }
        }
        finally
        {
            mExecutorLock.unlock(key);
        }
    }

    /**
     * Instruct the background download thread to stop executing while paused.
     *
     * @param cause
     *            Reason for pausing download execution.
     *
     * @return A {@link PauseToken} that allows the caller to retract their request to pause execution at a later point
     *         in time.
     */
    protected PauseToken pause(final PauseCause cause)
    {
        mInitializationLatch.checkInitialized();
        Preconditions.checkNotNull(cause, "cause");

        // Acquire the PauseToken within a lock in order to ensure that if a non-paused state is observed, the PauseToken will be issued.
        final ProfiledLock.Key key = mExecutorLock.lock("pause");
        try
        {
            final PauseToken pauseToken = mPauseTokenVendor.requestToken(cause);
            DLog.logf("DWNLD_SDK Acquired pause token: %s", pauseToken);

            // Update the idle downloads to reflect the paused queue
            updateIdleDownloadsBasedOnQueueStatus(cause);

            // explicitly refresh the current task, as it is possible that a task is in progress that requires stopping
            refreshCurrentTask();

            return pauseToken;
        }
        finally
        {
            mExecutorLock.unlock(key);
        }
    }

    /**
     * Pauses a single download by moving it to PAUSED. A gone download or one already PAUSED
     * changes nothing, and the executor is woken either way. Listeners are not notified here.
     */
    public void pausePlaybackSDK(final PlaybackDownload download)
    {
        mInitializationLatch.checkInitialized();

        Preconditions.checkNotNull(download, "download");
        ProfiledLock.Key lockKey = mExecutorLock.lock("pausePlaybackSDK");
        try
        {
            DLog.logf("DWNLD_SDK pausePlaybackSDK %s", download);
            final Optional<PlaybackDownload> newDownloadOptional = pauseDownloadSDK(download);
            if (newDownloadOptional.isPresent())
            {
                mDownloadPersistance.update(newDownloadOptional.get());
            }

            refreshCurrentTask();
        }
        finally
        {
            mExecutorLock.unlock(lockKey);
        }
    }

    /**
     * Creates a PlaybackDownload from the request and adds it to the DownloadPersistence at the end of the queue.
     * @param downloadRequest Provided request for download to create a Download
     * @param queueCause Cause to be reported to Aloysius
     * @return Queued download based on application provided information
     * @throws com.amazon.avod.userdownload.PlaybackDownloadRequest.DuplicatePlaybackDownloadRequestException if the request duplicates an existing download
     * @throws com.amazon.avod.userdownload.PlaybackDownloadRequest.IllegalPlaybackDownloadRequestException if the provided information for the {@link com.amazon.avod.userdownload.PlaybackDownloadRequest} is not well formed
     */
    public PlaybackDownload queue(final PlaybackDownloadRequest downloadRequest, final QueueCause queueCause)
            throws PlaybackDownloadRequest.IllegalPlaybackDownloadRequestException, PlaybackDownloadRequest.DuplicatePlaybackDownloadRequestException
    {
        // Public queue always appends at the back, with a position adjustment of 0.
        return queue(downloadRequest, queueCause, 0);
    }

    public void refreshCurrentTask()
    {
        mInitializationLatch.checkInitialized();

        // this can be called before the download executor is created
        // so we need to return silently if it's not ready yet
        if (!mInitializationLatchMedia.isInitialized())
        {
            return;
        }

        final ProfiledLock.Key lockKey = mExecutorLock.lock("refreshCurrentTask");
        try
        {
            mDownloadExecutor.refreshCurrentTask();
        }
        finally
        {
            mExecutorLock.unlock(lockKey);
        }
    }

    /**
     * Attaches a StreamingDownloadEventListener to a playback session for a download not yet
     * finished, so progress made during playback updates the record.
     */
    public void registerStreamingDownloadEventListener(final PlaybackDownload playbackDownload,
                                                       final ContentSession contentSession)
    {
        Preconditions.checkNotNull(playbackDownload, "download");
        Preconditions.checkNotNull(contentSession, "session");
        registerListener(playbackDownload, contentSession);
    }

    /**
     * Relinquish your {@link PauseToken} in order to allow queue execution to continue.
     *
     * @param token
     *            {@link PauseToken} to return.
     *
     */
    protected void resume(final PauseToken token)
    {
        mInitializationLatch.checkInitialized();
        Preconditions.checkNotNull(token, "token");

        ProfiledLock.Key key = mExecutorLock.lock("resume");
        try
        {
            DLog.logf("DWNLD_SDK resume, releasing pause token: %s", token);
            mPauseTokenVendor.releaseToken(token);

            // Update the idle downloads and trigger the download executor to resume execution.
            updateIdleDownloadsBasedOnQueueStatus(token.getCause().getResumeCause());
            refreshCurrentTask();
        }
        finally
        {
            mExecutorLock.unlock(key);
        }
    }

    public void resumePlaybackSDK(final PlaybackDownload download)
    {
        mInitializationLatch.checkInitialized();
        Preconditions.checkNotNull(download, "download");

        final ProfiledLock.Key key = mExecutorLock.lock("resumePlaybackSDK");
        try
        {
            DLog.logf("DWNLD_SDK resumePlaybackSDK %s", download);

            // The state test uses the caller's copy, not a fresh read;
            // attemptTransitionToIdleState re-reads before changing anything.
            if (!IDLE_INCOMPLETE_STATES.contains(download.getState()))
            {
                return;
            }

            final Optional<PlaybackDownload> newDownloadOptional = attemptTransitionToIdleState(download);
            if (newDownloadOptional.isPresent())
            {
                mDownloadPersistance.update(newDownloadOptional.get());
            }
            refreshCurrentTask();
        }
        finally
        {
            mExecutorLock.unlock(key);
        }
    }

    /**
     * Public retry entry point. It holds the lock across retryIfPossible, which can return absent
     * for downloads not in ERROR or ejected ones with storage missing. The retry cause is reported
     * on the new copy only when a retry happened.
     */
    public Optional<PlaybackDownload> retry(final PlaybackDownload download, final RetryCause cause)
    {
        mInitializationLatch.checkInitialized();

        Preconditions.checkNotNull(download, "download");
        Preconditions.checkNotNull(cause, "cause");

        final Optional<PlaybackDownload> downloadOptional;
        ProfiledLock.Key lockKey = mExecutorLock.lock("retry");
        try
        {
            DLog.logf("DWNLD_SDK retry download: %s", download);

            downloadOptional = retryIfPossible(download);
            if (downloadOptional.isPresent())
            {
                mPlaybackDownloadEventReporter.reportOperationWithCause(downloadOptional.get(), cause);
            }
        }
        finally
        {
            mExecutorLock.unlock(lockKey);
        }
        return downloadOptional;
    }

    /*
     * Checks the prerequisites and syncs the license state with the DRM store; reporting is done within.
     */
    public boolean syncLicenseState(final PlaybackDownload download, final LicenseOperationCause cause) throws LicenseQueryException
    {
        mInitializationLatchMedia.checkInitialized();

        Preconditions.checkNotNull(download, "download");
        Preconditions.checkNotNull(cause, "cause");

        final PlaybackDownload downloadToSync;
        final ProfiledLock.Key key = mExecutorLock.lock("syncLicenseState");

        try
        {
            final Optional<PlaybackDownload> downloadOptional = getLatestVersion(download);
            if (!downloadOptional.isPresent())
            {
                DLog.logf("DWNLD_SDK syncLicenseState(%s) no-op - download not found. Download: %s", cause, download);
                return false;
            }
            else if (!downloadOptional.get().isReadyToWatch())
            {
                DLog.logf("DWNLD_SDK syncLicenseState(%s) no-op - not ready to watch. Download: %s", cause, download);
                return false;
            }
            else
            {
                final DownloadExecutionErrorCode errorCode = PlaybackDownloadLicenseHelper.checkRefreshLicensePrerequisites(downloadOptional.get());
                if (null != errorCode)
                {
                    final Optional<PlaybackDownload> newDownload = markAsErrored(downloadOptional.get(), errorCode, MarkAsErroredCause.APP_MARK_ERRORED_SYNC_WITH_DRM_STORE);
                    // True only when marking produced a copy whose error code differs from the
                    // previous one. Re-marking with the same code changes nothing and returns
                    // false.
                    if (newDownload.orNull() != null && !Objects.equal(newDownload.get().getErrorCode(), downloadOptional.get().getErrorCode()))
                    {
                        mPlaybackDownloadEventReporter.reportOperationWithCause(newDownload.get(), cause);
                        return true;
                    }
                    return false;
                }
                downloadToSync = downloadOptional.get();
            }
        }
        finally
        {
            mExecutorLock.unlock(key);
        }

        DLog.logf("DWNLD_SDK syncLicenseState(%s) syncing with DRM store. Download: %s", cause, downloadToSync);
        mExecutorLock.checkNotLocked("PlaybackDownloadLicenseHelper#getLicenseState()");
        // The query runs unlocked; a newer DRM record, if any, is expected in persistence
        // afterwards, for example through upsertToDrmPersistence, and the second locked section
        // reads it from there.
        mUserDownloadLicenseHelper.getLicenseState(downloadToSync.getDrmAssetId().get());
        final ProfiledLock.Key key2 = mExecutorLock.lock("syncLicenseState-report");
        try
        {
            final Optional<PlaybackDownload> newDownload = getLatestVersion(download);
            if (newDownload.isPresent())
            {
                // A null change type means the before and after records differ in no way that
                // counts, so nothing is reported and false is returned.
                final DrmRecordChangeType change =
                        DrmRecordChangeType.determineChangeType(downloadToSync.getDrmRecord().orNull(), newDownload.get().getDrmRecord().orNull());
                if (null != change)
                {
                    mPlaybackDownloadEventReporter.reportOperationWithCause(newDownload.get(), cause);
                    return true;
                }
            }
            return false;
        }
        finally
        {
            mExecutorLock.unlock(key2);
        }
    }

    void unlock(final ProfiledLock.Key key)
    {
        mExecutorLock.unlock(key);
    }

    @Override
    public void updateAudioTrackMetadataList(PlaybackDownloadJob download,
                                             ImmutableList<AudioTrackMetadata> audioTrackMetadataList)
    {
        mInitializationLatch.checkInitialized();
        Preconditions.checkNotNull(download, "downloadable");
        Preconditions.checkNotNull(audioTrackMetadataList, "audioTrackMetadataList");
        final ProfiledLock.Key lockKey = mExecutorLock.lock("updateAudioTrackMetadataList");
        try
        {
            updateDownloadAudioTrackMetadataList(download.getDownload(), audioTrackMetadataList);
        }
        finally
        {
            mExecutorLock.unlock(lockKey);
        }
    }

    @Override
    public void updateCuepointPlayList(final PlaybackDownloadJob job, final CuepointPlaylistInfo cuepointPlaylistInfo)
    {
        mInitializationLatch.checkInitialized();
        Preconditions.checkNotNull(job, "downloadable");
        Preconditions.checkNotNull(cuepointPlaylistInfo, "cuepointPlaylistInfo");

        final ProfiledLock.Key lockKey = mExecutorLock.lock("updateCuepointPlaylistInfo");
        try
        {
            updateDownloadCuepointPlaylistInfo(job.getDownload(), cuepointPlaylistInfo);
        }
        finally
        {
            mExecutorLock.unlock(lockKey);
        }
    }
    
    /**
     * Applies deletion progress only for jobs still in the queue. The download is expected to be
     * in DELETING. Each percentage is written as NOT_READY_TO_WATCH, so a title being deleted
     * never looks playable, and listeners get a progress update.
     */
    @Override
    public void updateDeletionProgress(final PlaybackDownloadJob downloadJob, final int progressPercentage)
    {
        final ProfiledLock.Key key = mExecutorLock.lock("updateDeletionProgress");
        try
        {
            if (!mDownloadQueueManager.isJobInQueue(downloadJob))
            {
                return;
            }

            final Optional<PlaybackDownload> downloadOptional = getLatestVersion(downloadJob.getDownload());
            if (!downloadOptional.isPresent())
            {
                mPlaybackDownloadEventReporter.reportOperationWithCause(downloadJob.getDownload(), InternalErrorCause.UNEXPECTED_DELETION_PROGRESS);
                return;
            }
            final PlaybackDownload newDownload = downloadOptional.get();
            Preconditions2.checkStateWeakly(newDownload.getState() == UserDownloadState.DELETING,
                    "Received unexpected deletion progress update for download %s that is in state %s", newDownload,
                    newDownload.getState());

            /*
             * Persist the deletion progress and notify listeners.
             */
            final PlaybackDownload updatedDownload = PlaybackDownload.newBuilder(newDownload).updateProgress(
                            ProgressMilestone.NOT_READY_TO_WATCH, progressPercentage)
                            .build();

            mDownloadPersistance.update(updatedDownload);
            mDownloadNotifier.notifyProgressUpdate(updatedDownload);
        }
        finally
        {
            mExecutorLock.unlock(key);
        }
    }

    /**
     * Moves downloads that have not started downloading to the preferred download location.
     */
    public void updateDownloadsWithPreferredDownloadLocation()
    {
        final ProfiledLock.Key key = mExecutorLock.lock("updateDownloadsWithPreferredDownloadLocation");

        try
        {
            DLog.logf("DWNLD_SDK PlaybackDownloadManager updateDownloadsWithPreferredDownloadLocation %s",
                    mPlaybackDownloadLocationConfig.getPreferredDownloadLocation());

            for (final PlaybackDownload download : mDownloadPersistance.getAllDownloads())
            {
                final Optional<PlaybackDownload> newDownloadOptional = switchDownloadLocationIfApplicable(download);

                if(newDownloadOptional.isPresent())
                {
                    mDownloadPersistance.update(newDownloadOptional.get());
                }
            }
        }
        finally
        {
            mExecutorLock.unlock(key);
        }
    }

    /**
     * Set the DRM record for all downloads with the given drmAssetId.
     *
     * @param newDrmRecord the value of the updated DRM record
     */
    public void upsertToDrmPersistence(String drmAssetId, DrmRecord newDrmRecord) {
        Preconditions.checkNotNull(drmAssetId, "drmAssetId");
        Preconditions.checkNotNull(newDrmRecord, "newDrmRecord");

        ProfiledLock.Key key = mExecutorLock.lock("upsertToDrmPersistence");
        try {
            /* 1 asset id can be mapped to multiple downloads. */
            final ImmutableSet<PlaybackDownload> downloadsForAssetId = ImmutableSet.copyOf(
                    Iterables.filter(
                            mDownloadPersistance.getAllDownloads(),
                            PlaybackDownloadFilter.newDrmAssetIdFilter(drmAssetId)));
            if (downloadsForAssetId.isEmpty()) {
                return;
            }
            mDownloadPersistance.updateDrmRecord(drmAssetId, newDrmRecord);

            for (PlaybackDownload download : downloadsForAssetId) {
                final Optional<PlaybackDownload> updatedOptional = getLatestVersion(download);
                if (!updatedOptional.isPresent()) {
                    Preconditions2.failWeakly("Unexpected state after updating the DrmRecord inside lock - updated download " +
                            "for %s not found.", download);
                    continue;
                }
                final PlaybackDownload updated = updatedOptional.get();
                // After the write, each download's persisted record must be the very instance
                // passed in; any other value is flagged and the download is skipped.
                if (updated.getDrmRecord().orNull() != newDrmRecord) {
                    Preconditions2.failWeakly("Unexpected state after updating the DrmRecord inside lock - record doesn't match. " +
                            "Download: %s, expected: %s, actual: %s", updated, newDrmRecord, updated.getDrmRecord().orNull());
                    continue;
                }

                // The old record comes from the snapshot taken before the write, so the comparison
                // sees the true previous value.
                final DrmRecord oldDrmRecord = download.getDrmRecord().orNull();

                final DrmRecordChangeType change = DrmRecordChangeType.determineChangeType(oldDrmRecord, newDrmRecord);
                if (null == change) {
                    DLog.logf("DWNLD_SDK upsertToDrmPersistence() updated record from %s to %s, no major changes. Download: %s",
                            oldDrmRecord, newDrmRecord, updated);
                } else {
                    DLog.logf("DWNLD_SDK upsertToDrmPersistence() change type %s when updating " +
                            "record from %s to %s. Download: %s", change, oldDrmRecord, newDrmRecord, updated);
                }

                if (null != change) {
                    mPlaybackDownloadEventReporter.reportDrmStateChange(change, download, updated, downloadsForAssetId);
                }

                if (newDrmRecord.getErrorCode() == null) {
                    // Example: a download in ERROR because its old record carried an error gets a
                    // clean record and is retried back to QUEUED or WAITING. A download in ERROR
                    // for some other reason whose old record was already clean is not retried.
                    if (oldDrmRecord == null || oldDrmRecord.getErrorCode() != null) {
                        if (updated.getState() == UserDownloadState.ERROR) {
                            // newDrmRecord has a null error code.
                            retryIfPossible(PlaybackDownload.newBuilder(updated).build());
                        }
                    }
                } else {
                    // newDrmRecord has a non-null error code.
                    markAsErrored(updated, newDrmRecord.getErrorCode(), MarkAsErroredCause.APP_MARK_ERRORED_LICENSE_LOST);
                }
            }
        } finally {
            mExecutorLock.unlock(key);
        }
    }

    @Override
    public void updateDrmAssetId(PlaybackDownloadJob downloadable, String drmAssetId)
    {
        mInitializationLatch.checkInitialized();
        Preconditions.checkNotNull(downloadable, "downloadable");
        Preconditions.checkNotNull(drmAssetId, "drmAssetId");

        final ProfiledLock.Key lockKey = mExecutorLock.lock("updateDrmAssetId");
        try
        {
            updateDownloadDrmAssetId(downloadable.getDownload(), drmAssetId);
        }
        finally
        {
            mExecutorLock.unlock(lockKey);
        }
    }

    @Override
    public void updateFileSize(final PlaybackDownloadJob downloadJob, final long totalDownloadedBytes)
    {
        final ProfiledLock.Key key = mExecutorLock.lock("updateFileSize");
        try
        {
            updateDownloadFileSize(downloadJob.getDownload(), totalDownloadedBytes);
        }
        finally
        {
            mExecutorLock.unlock(key);
        }
    }

    /**
     * Only video samples count toward progress, so audio and other samples do not move the
     * percentage. Updates for jobs no longer queued are dropped under the lock.
     */
    @Override
    public void updateProgress(final PlaybackDownloadJob downloadJob,
                               final SampleType sampleType,
                               final ContentSession session,
                               final long startTimeNanos,
                               final long endTimeNanos)
    {
        if (sampleType != SampleType.VIDEO_SAMPLE)
        {
            return;
        }

        final ProfiledLock.Key key = mExecutorLock.lock("updateProgress");
        try
        {
            if (!mDownloadQueueManager.isJobInQueue(downloadJob))
            {
                return;
            }
            updateDownloadProgress(downloadJob.getDownload(), session, startTimeNanos, endTimeNanos);
        }
        finally
        {
            mExecutorLock.unlock(key);
        }
    }

    /**
     * Entry point for executor state reports. refreshCurrentTask runs in the finally block, before
     * unlock, so the executor is woken even when the job is no longer queued or the update throws.
     */
    @Override
    public void updateState(final PlaybackDownloadJob downloadJob,
                            final Downloadable.DownloadableState targetState,
                            final Optional<MediaErrorCode> errorCode)
    {
        final ProfiledLock.Key key = mExecutorLock.lock("updateState");
        try
        {
            if (!mDownloadQueueManager.isJobInQueue(downloadJob))
            {
                return;
            }

            updateDownloadState(downloadJob.getDownload(), targetState, errorCode);
        }
        finally
        {
            refreshCurrentTask();
            mExecutorLock.unlock(key);
        }
    }

    /**
     * Completes the QUEUEING step of queue. Once the insert succeeds, the download moves to QUEUED
     * or WAITING under the lock and the executor is woken. A null result does nothing, and
     * failures go to Throwables2.propagateIfWeakMode.
     */
    private class DownloadQueueingToQueuedCallback implements FutureCallback<PlaybackDownload>
    {
        private final PlaybackDownload mQueueingDownload;

        public DownloadQueueingToQueuedCallback(final PlaybackDownload queueingDownload)
        {
            mQueueingDownload = queueingDownload;
        }

        @Override
        public void onFailure(final Throwable throwable)
        {
            Throwables2.propagateIfWeakMode("Download:QueueingTransitionFailed", throwable);
        }

        @Override
        public void onSuccess(final PlaybackDownload download)
        {
            if (download != null)
            {
                DLog.logf("DWNLD_SDK %s was persisted successfully", download);
                /*
                 * Once the download is persisted, move it from QUEUEING to the idle state matching the queue status.
                 */
                final ProfiledLock.Key key = mExecutorLock.lock("DownloadQueueingToQueuedCallback:onSuccess");
                try
                {
                    final Optional<PlaybackDownload> downloadOptional = attemptTransitionToIdleState(download);
                    if (downloadOptional.isPresent())
                    {
                        mDownloadPersistance.update(downloadOptional.get());
                        notifyStateUpdate(downloadOptional.get());
                    }

                    refreshCurrentTask();
                }
                finally
                {
                    mExecutorLock.unlock(key);
                }
            }
        }
    }

    /**
     * Listener for the device download storage to notify when the external storage has been
     * mounted or unmounted.
     */
    private class OnExternalStorageMountListener implements ExternalStorageStatusChangeListener
    {
        @Override
        public void onExternalStorageMounted()
        {
            DLog.logf("DWNLD_SDK External storage changed: mounted");
            onExternalStorageAvailable();
        }

        @Override
        public void onExternalStorageUnmounted()
        {
            DLog.logf("DWNLD_SDK External storage changed: unmounted");
            onExternalStorageUnavailable();
        }
    }

    /**
     * Keeps a download record in step with a playback content session that fetches its content.
     * Each callback takes the executor lock, re-reads the latest copy, moves the download into
     * DOWNLOADING when content flows, and applies progress, size, DRM asset id or completion. When
     * the session ends mid-download, it returns the download to its idle state.
     */
    static class StreamingDownloadEventListener implements ContentSessionEventListener {
        private final PlaybackDownloadExecutor mPlaybackDownloadExecutor;
        private final PlaybackDownload mUserDownload;
        private final ContentSession mContentSession;

        public StreamingDownloadEventListener(final PlaybackDownloadExecutor playbackDownloadExecutor,
                                              final PlaybackDownload userDownload,
                                              final ContentSession contentSession)
        {
            mPlaybackDownloadExecutor = Preconditions.checkNotNull(playbackDownloadExecutor, "listener");
            mUserDownload = Preconditions.checkNotNull(userDownload, "download");
            mContentSession = Preconditions.checkNotNull(contentSession, "session");
        }

        /**
         * True when at most one pause cause is active and the download could be set to QUEUED, or
         * already was. It lets a WAITING or PAUSED download re-enter the flow before it is set to
         * DOWNLOADING.
         */
        private boolean shouldUpdate()
        {
            return mPlaybackDownloadExecutor.getPauseStatus().size() <= 1 &&
                    updateDownloadStateIfNecessary(UserDownloadState.QUEUED, Optional.<UserDownloadState>absent());
        }

        /**
         * Moves the latest copy to targetDownloadState if needed. Returns false when the download
         * is gone or is not in expectedCurrentState, if one is given. Returns true when it is
         * already there or the transition was persisted and notified. Requires the executor lock.
         */
        private boolean updateDownloadStateIfNecessary(final UserDownloadState targetDownloadState,
                final Optional<UserDownloadState> expectedCurrentState)
        {
            mPlaybackDownloadExecutor.checkLocked();
            Optional<PlaybackDownload> downloadOptional = mPlaybackDownloadExecutor.getLatestVersion(mUserDownload);
            if (!downloadOptional.isPresent())
            {
                return false;
            }

            final UserDownloadState currentState = downloadOptional.get().getState();
            if (expectedCurrentState.isPresent() && expectedCurrentState.get() != currentState)
            {
                return false;
            }

            if (currentState == targetDownloadState)
            {
                return true;
            }

            return mPlaybackDownloadExecutor.attemptStateTransitionAndPersistDownload(downloadOptional.get(), targetDownloadState);
        }


        @Override
        public void onAuxiliaryDownloadEligibilityStateChanged(final boolean canDownloadAuxiliaryContent) 
        {
            return;
        }

        @Override
        public void onContentFragmentDownloaded(final SampleType sampleType,
                                                final long startTimeNanos,
                                                final long endTimeNanos)
        {
            final ProfiledLock.Key key = mPlaybackDownloadExecutor.lock("StreamingDownloadEventListener:onContentFragmentDownloaded");
            try
            {
                Optional<PlaybackDownload> downloadOptional = mPlaybackDownloadExecutor.getLatestVersion(mUserDownload);

                if (!downloadOptional.isPresent())
                {
                    return;
                }

                UserDownloadState currentState = downloadOptional.get().getState();

                // WAITING or PAUSED downloads first try to re-enter through QUEUED. Otherwise the
                // fragment is ignored, because the transition table has no direct PAUSED to
                // DOWNLOADING move.
                if ((currentState == UserDownloadState.WAITING || currentState == UserDownloadState.PAUSED) && !shouldUpdate())
                {
                    return;
                }

                // Set the state to DOWNLOADING if it isn't already
                if (!updateDownloadStateIfNecessary(UserDownloadState.DOWNLOADING, Optional.<UserDownloadState>absent()))
                {
                    return;
                }

                // Progress uses the listener's original copy only as a lookup key;
                // updateDownloadProgress re-reads the latest version.
                mPlaybackDownloadExecutor.updateDownloadProgress(mUserDownload, mContentSession, startTimeNanos, endTimeNanos);
            }
            finally
            {
                mPlaybackDownloadExecutor.unlock(key);
            }
        }

        @Override
        public void onContentMetadataAcquired(final String drmAssetId)
        {
            final ProfiledLock.Key key = mPlaybackDownloadExecutor.lock("StreamingDownloadEventListener:onContentMetadataAcquired");

            try
            {
                mPlaybackDownloadExecutor.updateDownloadDrmAssetId(mUserDownload, drmAssetId);
            }
            finally
            {
                mPlaybackDownloadExecutor.unlock(key);
            }
        }

        @Override
        public void onDownloadComplete()
        {
            // The size is measured by walking the storage path before the lock is taken, keeping
            // disk I/O out of the locked section.
            final long totalSizeBytes = DiskUtils.getSizeRecursiveInBytes(mUserDownload.getStoragePath());
            final ProfiledLock.Key key = mPlaybackDownloadExecutor.lock("StreamingDownloadEventListener:onDownloadComplete");
            try
            {
                mPlaybackDownloadExecutor.updateDownloadFileSize(mUserDownload, totalSizeBytes);
                // Completion goes through updateDownloadState, so the ready-to-watch and license
                // checks decide between DOWNLOADED and ERROR. The listener is detached in the
                // finally block whatever the outcome.
                mPlaybackDownloadExecutor.updateDownloadState(mUserDownload, Downloadable.DownloadableState.COMPLETED, Optional.<MediaErrorCode>absent());
            }
            finally
            {
                mPlaybackDownloadExecutor.unlock(key);
                mContentSession.setListener(null);
            }
        }


        @Override
        public void onDownloadStart(final long totalSizeBytes)
        {
            // Only progressive playback sessions produce download content; any other session type
            // detaches the listener at once.
            if (mContentSession.getContext().getSessionType() != ContentSessionType.PROGRESSIVE_PLAYBACK)
            {
                // Detach this listener if it is not a progressive download;
                mContentSession.setListener(null);
                return;
            }
            final ProfiledLock.Key key = mPlaybackDownloadExecutor.lock("StreamingDownloadEventListener:onDownloadStart");
            try
            {
                Optional<PlaybackDownload> downloadOptional = mPlaybackDownloadExecutor.getLatestVersion(mUserDownload);

                if (!downloadOptional.isPresent())
                {
                    return;
                }

                // Only WAITING is tested here, so a PAUSED download goes straight to the
                // DOWNLOADING attempt below, and the size is stored whether or not that attempt
                // succeeds.
                if (downloadOptional.get().getState() == UserDownloadState.WAITING && !shouldUpdate())
                {
                    return;
                }

                updateDownloadStateIfNecessary(UserDownloadState.DOWNLOADING, Optional.<UserDownloadState>absent());
                mPlaybackDownloadExecutor.updateDownloadFileSize(mUserDownload, totalSizeBytes);
            }
            finally
            {
                mPlaybackDownloadExecutor.unlock(key);
            }
        }

        @Override
        public void onFatalError(final ContentException exception)
        {
            return;
        }

        @Override
        public void onSessionEnding()
        {
            final ProfiledLock.Key key = mPlaybackDownloadExecutor.lock("StreamingDownloadEventListener:onSessionEnding");
            try
            {
                /*
                 * If we are still in the DOWNLOADING state, then we will return this download to the idle
                 * state matching the current download queue state.  If we are not in the DOWNLOADING state
                 * we will expect that the recovery of this download will be handled through other methods
                 */
                Optional<PlaybackDownload> downloadOptional = mPlaybackDownloadExecutor.getLatestVersion(mUserDownload);
                // Only a download still in DOWNLOADING is returned to QUEUED or WAITING, depending
                // on pause tokens. Other states are left for the paths that set them.
                if (!downloadOptional.isPresent() ||
                        downloadOptional.get().getState() != UserDownloadState.DOWNLOADING)
                {
                    return;
                }
                downloadOptional = mPlaybackDownloadExecutor.attemptTransitionToIdleState(downloadOptional.get());
                mPlaybackDownloadExecutor.persistDownload(downloadOptional.get());
            }
            finally
            {
                mPlaybackDownloadExecutor.unlock(key);
            }
        }


    }
}

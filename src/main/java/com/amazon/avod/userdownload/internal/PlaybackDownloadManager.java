/*
 * Fronts the download subsystem: most public calls check their arguments for null, open a profiler
 * trace and hand the work to the PlaybackDownloadExecutor, while read-only lookups go to
 * PlaybackDownloadPersistence. It also serves the player through the DrmPersistence and
 * PVDownloadManagerPlayerShim interfaces, casting player shims back to PlaybackDownload before
 * forwarding them. Setup runs in two steps that must come in order: initialize() prepares
 * persistence and the executor, then initializeWithMediaComponents() builds the license helper and
 * gives the executor its media pieces. consumeRightIfNeeded blocks on the media latch until that
 * second step has completed.
 */
package com.amazon.avod.userdownload.internal;

import android.content.Context;

import com.amazon.avod.content.ContentSession;
import com.amazon.avod.core.InitializationException;
import com.amazon.avod.download.DownloadLicenseManager;
import com.amazon.avod.download.PlaybackDownloadExecutorFactory;
import com.amazon.avod.drm.db.DrmPersistence;
import com.amazon.avod.drm.db.DrmPersistenceInfo;
import com.amazon.avod.drm.db.DrmRecord;
import com.amazon.avod.media.download.plugin.ContentFetcherPlugin;
import com.amazon.avod.media.error.DrmErrorCode;
import com.amazon.avod.media.framework.error.LicenseQueryException;
import com.amazon.avod.media.playback.VideoSpecification;
import com.amazon.avod.media.playback.reporting.EventReporterFactory;
import com.amazon.avod.metrics.aloysius.AloysiusDownloadEventReporter;
import com.amazon.avod.perf.Profiler;
import com.amazon.avod.perf.Profiler.TraceLevel;
import com.amazon.avod.perf.TraceKey;
import com.amazon.avod.userdownload.DownloadQoSReporter;
import com.amazon.avod.userdownload.PVDownloadManagerPlayerShim;
import com.amazon.avod.userdownload.PVDownloadPlayerShim;
import com.amazon.avod.userdownload.PauseToken;
import com.amazon.avod.userdownload.PlaybackDownload;
import com.amazon.avod.userdownload.PlaybackDownloadChangeListener;
import com.amazon.avod.userdownload.PlaybackDownloadEventReporter;
import com.amazon.avod.userdownload.PlaybackDownloadRequest;
import com.amazon.avod.userdownload.PlaybackDownloadRequest.DuplicatePlaybackDownloadRequestException;
import com.amazon.avod.userdownload.PlaybackDownloadRequest.IllegalPlaybackDownloadRequestException;
import com.amazon.avod.userdownload.UserDownloadLocation;
import com.amazon.avod.userdownload.filter.PlaybackDownloadFilter;
import com.amazon.avod.userdownload.reporting.DeletionCause;
import com.amazon.avod.userdownload.reporting.LicenseOperationCause;
import com.amazon.avod.userdownload.reporting.MakeActiveCause;
import com.amazon.avod.userdownload.reporting.PauseCause;
import com.amazon.avod.userdownload.reporting.QueueCause;
import com.amazon.avod.userdownload.reporting.RetryCause;
import com.amazon.avod.userdownload.rights.RightsManager;
import com.amazon.avod.util.DLog;
import com.amazon.avod.util.InitializationLatch;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Iterables;

import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.inject.Provider;

import static com.amazon.avod.userdownload.PlaybackDownloadErrorConverter.getBaseLicenseExpiryCodes;
import static com.google.common.base.Preconditions.checkNotNull;

/**
 * Handles download requests and passes along updates to the synchronization layer.
 */
public class PlaybackDownloadManager implements DrmPersistence, PVDownloadManagerPlayerShim {
    /**
     * Supplies the event reporter, the notifier and the location config; the event reporter itself
     * is only initialized later, in initializeWithMediaComponents.
     */
    private final PlaybackDownloadSharedComponents mSharedComponents;
    /**
     * Answers every lookup in this class (by title, by filter, or all downloads); it is set up
     * with the context and shared components in initialize().
     */
    private final PlaybackDownloadPersistence mPlaybackDownloadPersistence;
    /**
     * Taken from the shared components once, at construction, so later changes to what the shared
     * components return are not seen here.
     */
    private final PlaybackDownloadEventReporter mDownloadEventReporter;
    private final PlaybackDownloadNotifier mPlaybackDownloadNotifier;
    /**
     * Receives every mutating request (queue, delete, retry, pause, resume, make active) and all
     * DRM record reads and writes.
     */
    private final PlaybackDownloadExecutor mPlaybackDownloadExecutor;
    private final Context mContext;

    /**
     * Started and completed around the non-media setup in initialize().
     */
    private final InitializationLatch mInitializationLatch = new InitializationLatch(this);
    /**
     * Named from the runtime simple class name plus ":Media"; Locale.US keeps the formatting
     * independent of the device locale. This latch guards the media step and is the one
     * waitOnMediaInitializationUninterruptibly blocks on.
     */
    private final InitializationLatch mInitializationLatchMedia = new InitializationLatch(
            String.format(Locale.US, "%s:%s", this.getClass().getSimpleName(), "Media"));
    private final RightsManager mRightsManager;
    private final PlaybackDownloadLicenseHelper.Factory mLicenseHelperFactory;
    /**
     * Null until initializeWithMediaComponents assigns it, so it must only be read after waiting
     * on the media latch, as consumeRightIfNeeded does.
     */
    private PlaybackDownloadLicenseHelper mUserDownloadLicenseHelper;

    public PlaybackDownloadManager(@Nonnull final PlaybackDownloadSharedComponents sharedComponents,
                                   @Nonnull final PlaybackDownloadPersistence playbackDownloadPersistence,
                                   @Nonnull final PlaybackDownloadExecutor baseDownloadExecutor,
                                   @Nonnull final RightsManager rightsManager,
                                   @Nonnull final PlaybackDownloadLicenseHelper.Factory licenseHelperFactory,
                                   @Nonnull final Context context) {
        // Each dependency is checked here so a missing one fails at construction with a
        // NullPointerException naming it, not later at first use.
        mSharedComponents = checkNotNull(sharedComponents, "sharedComponents");
        mPlaybackDownloadPersistence =
               checkNotNull(playbackDownloadPersistence, "PlaybackDownloadPersistence");
        mDownloadEventReporter = mSharedComponents.getPlaybackDownloadEventReporter();
        mPlaybackDownloadNotifier = mSharedComponents.getPlaybackDownloadNotifier();
        mPlaybackDownloadExecutor = checkNotNull(baseDownloadExecutor, "baseDownloadExecutor");
        mRightsManager = checkNotNull(rightsManager, "rightsManager");
        mLicenseHelperFactory = checkNotNull(licenseHelperFactory, "licenseHelperFactory");
        mContext = checkNotNull(context, "context");
    }

    /** Add a listener of changes to download state. */
    public void addDownloadChangeListener(@Nonnull final PlaybackDownloadChangeListener listener) {
        checkNotNull(listener, "listener");
        // The trace is ended in the finally block, so it closes even if adding the listener
        // throws.
        final TraceKey traceKey = Profiler.beginTrace(
                TraceLevel.INFO, "%s:addDownloadChangeListener", this.getClass().getSimpleName());
        try {
            mPlaybackDownloadNotifier.addListener(listener);
        } finally {
            Profiler.endTrace(traceKey);
        }
    }

    @Override
    public void consumeRightIfNeeded(@Nonnull final PVDownloadPlayerShim download) {
        // Blocks until the media step has completed, because the license helper is null before
        // then. The cast throws ClassCastException for any shim that is not a PlaybackDownload.
        waitOnMediaInitializationUninterruptibly();
        mUserDownloadLicenseHelper.consumeRightIfNeeded((PlaybackDownload) download);
    }

    /** Deletes the given download.
     *
     * @param download The download to be deleted.
     * @param cause The reason of the deletion
     * @return The changed PlaybackDownload, or Optional.absent()
     */
    public Optional<PlaybackDownload> delete(
            @Nonnull final PlaybackDownload download,
            @Nonnull final DeletionCause cause) {
        checkNotNull(download, "download");
        checkNotNull(cause, "cause");

        final TraceKey traceKey =
                Profiler.beginTrace(TraceLevel.INFO,
                        "%s:delete", this.getClass().getSimpleName());
        try {
            // The executor decides the outcome and the returned Optional; this method adds only
            // the null checks and the trace.
            return mPlaybackDownloadExecutor.delete(download, cause);
        } finally {
            Profiler.endTrace(traceKey);
        }
    }

    /** Returns all downloads for all users. */
    public ImmutableSet<PlaybackDownload> getAllDownloadsForAllUsers() {
        final TraceKey traceKey = Profiler.beginTrace(TraceLevel.DEBUG,
                "%s:getAllDownloadsForAllUsers", this.getClass().getSimpleName());
        try {
            // No filter and no user restriction: every stored download is returned.
            return mPlaybackDownloadPersistence.getAllDownloads();
        } finally {
            Profiler.endTrace(traceKey);
        }
    }

    @Override
    public Set<DrmPersistenceInfo> getAllRecords() {
        // Unlike the other reads, this is not traced; the count and full contents are logged at
        // dev level.
        final Set<DrmPersistenceInfo> licenseRecords = mPlaybackDownloadExecutor.getAllRecords();

        DLog.devf("DWNLD_SDK DrmPersistence.getAllRecords() returning %d entries: %s",
                licenseRecords.size(), licenseRecords);

        return licenseRecords;
    }

    /** Get the PlaybackDownload for a given title and filter. */
    public Optional<PlaybackDownload> getDownloadForAsin(@Nonnull final String asin,
                                                         @Nonnull final PlaybackDownloadFilter filter) {
        checkNotNull(asin, "asin");
        checkNotNull(filter, "filter");

        final TraceKey traceKey = Profiler.beginTrace(TraceLevel.DEBUG,
                "%s:getDownloadForAsin:filter", this.getClass().getSimpleName());
        try {
            // tryFind returns the first download, in the iteration order of the persistence result
            // for this title, that passes the filter, or absent if none does; with several
            // matches, that order decides which one is returned.
            return Iterables.tryFind(mPlaybackDownloadPersistence.getAllDownloads(asin), filter);
        } finally {
            Profiler.endTrace(traceKey);
        }
    }

    /**
     * Get the current set of pause causes.
     */
    public ImmutableSet<PauseCause> getDownloadWaitingCauses() {
        final TraceKey traceKey =
                Profiler.beginTrace(TraceLevel.INFO, "%s:getDownloadWaitingCause",
                        this.getClass().getSimpleName());
        try {
            return mPlaybackDownloadExecutor.getPauseStatus();
        } finally {
            Profiler.endTrace(traceKey);
        }
    }

    public ImmutableSet<PlaybackDownload> getDownloads(
            final @Nonnull PlaybackDownloadFilter filter) {
        checkNotNull(filter, "filter");
        // The trace name includes the filter's class name, so lookups with different filters show
        // up as separate traces.
        final TraceKey traceKey = Profiler.beginTrace(TraceLevel.DEBUG, "%s:getAllDownloads:%s",
                this.getClass().getSimpleName(), filter.getClass().getSimpleName());
        try {
            return mPlaybackDownloadPersistence.getAllDownloads(filter);
        } finally {
            Profiler.endTrace(traceKey);
        }
    }

    @Override
    public Set<DrmPersistenceInfo> getLicenseRecordsFromDrmPersistence(final String asin) {
        final Set<DrmPersistenceInfo> licenseRecords =
                mPlaybackDownloadExecutor.getFromDrmPersistence(asin);

        DLog.devf("DWNLD_SDK DrmPersistence.getLicenseRecordsFromDrmPersistence(%s) returning %d entries: %s",
                asin, licenseRecords.size(), licenseRecords);

        return licenseRecords;
    }

    @Override
    public Optional<PVDownloadPlayerShim> getOfflineDownloadIfPresent(@Nullable final VideoSpecification videoSpec,
                                                                      @Nullable final Map<String, String> playerConfigTypeExtras) {
        // A missing spec, a trailer or a live stream never maps to a stored download, so these
        // return absent without touching persistence.
        if (videoSpec == null || videoSpec.isTrailer() || videoSpec.isLiveStream()) {
            return Optional.absent();
        }

        // acceptAll means any stored download for the title id counts, whatever its state. The
        // orNull/fromNullable round trip widens Optional<PlaybackDownload> to
        // Optional<PVDownloadPlayerShim>, which Guava's invariant Optional cannot do by direct
        // assignment.
        return Optional.<PVDownloadPlayerShim>fromNullable(
                getDownloadForAsin(videoSpec.getTitleId(), PlaybackDownloadFilter.acceptAll()).orNull());
    }

    @Override
    public Optional<PVDownloadPlayerShim> getOfflineDownloadIfPresent(@Nonnull final String asin,
                                                                      @Nullable final Map<String, String> playerConfigTypeExtras) {
        // With only an ASIN there is no trailer or live-stream information, so this overload looks
        // the title up directly; the extras map is not read.
        return Optional.<PVDownloadPlayerShim>fromNullable(
                getDownloadForAsin(asin, PlaybackDownloadFilter.acceptAll()).orNull());
    }

    /** Get preferred location to store downloads. */
    public UserDownloadLocation getPreferredDownloadLocation() {
        return mSharedComponents.getLocationConfig().getPreferredDownloadLocation();
    }

    /** Initialize only those things that don't need media initialization to perform their jobs. */
    public void initialize() throws InitializationException {
        // The latch is given a 120-second limit. Persistence is initialized before the executor,
        // in that order.
        mInitializationLatch.start(120, TimeUnit.SECONDS);

        mPlaybackDownloadPersistence.initialize(mContext, mSharedComponents);
        mPlaybackDownloadExecutor.initialize();

        mInitializationLatch.complete();
    }

    /** Complete the media initialization process. */
    public void initializeWithMediaComponents(
            final EventReporterFactory playbackReporterFactory,
            final DownloadLicenseManager downloadLicenseManager,
            final PlaybackDownloadExecutorFactory userDownloadExecutorFactory,
            final ImmutableList<Provider<? extends ContentFetcherPlugin>> plugins,
            final AloysiusDownloadEventReporter aloysiusReporter) throws InitializationException {
        // Same 120-second limit as the non-media latch.
        mInitializationLatchMedia.start(120, TimeUnit.SECONDS);

        // The event reporter can only be initialized here because it needs the playback reporter
        // factory, which arrives with the media components; it wraps a standalone reporter created
        // with a null argument and tagged as player SDK download events.
        mSharedComponents.getPlaybackDownloadEventReporter()
                .initialize( new DownloadQoSReporter(
                        playbackReporterFactory.newStandaloneEventReporter(null),
                        DownloadQoSReporter.DownloadQoSEventType.PLAYER_SDK_DOWNLOAD_EVENT));

        // The helper must be built before the executor's media initialization, because the
        // executor receives it as an argument.
        mUserDownloadLicenseHelper = mLicenseHelperFactory.createHelper(downloadLicenseManager, mRightsManager);
        mPlaybackDownloadExecutor.initializeWithMediaComponents(
                userDownloadExecutorFactory, plugins, mUserDownloadLicenseHelper);

        // Completing the latch releases threads waiting in consumeRightIfNeeded;
        // refreshCurrentTask and the Aloysius reporter assignment run only after that release.
        mInitializationLatchMedia.complete();
        mPlaybackDownloadExecutor.refreshCurrentTask();
        mDownloadEventReporter.setAloysiusDownloadReporter(aloysiusReporter);
    }

    @Override
    public void makeActive(@Nonnull final PVDownloadPlayerShim download,
                           @Nonnull final MakeActiveCause cause) {

    }

    /** Make given download active. */
    public void makeActiveSDK(@Nonnull final PVDownloadPlayerShim download,
                           @Nonnull final MakeActiveCause cause) {
        checkNotNull(download, "download");
        checkNotNull(cause, "cause");

        final TraceKey traceKey =
                Profiler.beginTrace(TraceLevel.INFO, "%s:makeActive", this.getClass().getSimpleName());
        try {
            // The cast throws ClassCastException for any shim that is not a PlaybackDownload.
            mPlaybackDownloadExecutor.makeActive((PlaybackDownload) download, cause);
        } finally {
            Profiler.endTrace(traceKey);
        }
    }

    /** Update state of the download according to the given playback exception. */
    @Override
    public void onPlaybackLicenseError(
            @Nonnull final PVDownloadPlayerShim download,
            @Nonnull final LicenseQueryException ex,
            @Nonnull final LicenseOperationCause cause) {
        checkNotNull(download, "download");
        checkNotNull(ex, "ex");
        checkNotNull(cause, "cause");

        // The error is always recorded on the download first; only a missing offline license or
        // one of the base license expiry codes also triggers a sync with the store.
        mPlaybackDownloadExecutor.handleLicenseError((PlaybackDownload) download, ex.getErrorCode());

        if (ex.getErrorCode() == DrmErrorCode.OFFLINE_LICENSE_MISSING
                || getBaseLicenseExpiryCodes().contains(ex.getErrorCode())) {
            // A failed sync is logged and swallowed, so the caller never sees an exception from
            // this step.
            try {
                mPlaybackDownloadExecutor.syncLicenseState((PlaybackDownload) download, cause);
            } catch (final LicenseQueryException licenseQueryException) {
                DLog.warnf("DWNLD_SDK Sync with store failed: %s", licenseQueryException);
            }
        }
    }

    @Override
    public PauseToken pause(final PauseCause cause) {
        // Builds a token from a fresh Object and the cause without involving the executor; pausing
        // a specific download through the executor is done by pauseSDK.
        return new PauseToken(new Object(), cause);
    }

    /** Pause current download activity. **/
    public void pauseSDK(@Nonnull final PlaybackDownload download) {
        checkNotNull(download, "download");

        final TraceKey traceKey =
                Profiler.beginTrace(TraceLevel.INFO, "%s:pauseSDK", this.getClass().getSimpleName());
        try {
            mPlaybackDownloadExecutor.pausePlaybackSDK(download);
        } finally {
            Profiler.endTrace(traceKey);
        }
    }

    /** Queue a new download request
     *
     * @param request The download to be queued
     * @param cause The detailed information about what triggered the queueing of this request
     * @return The PlaybackDownload representation of the queued download
     * @throws IllegalPlaybackDownloadRequestException Thrown if the download request is invalid
     * @throws DuplicatePlaybackDownloadRequestException Thrown if the download request already
     *         exists.
     */
    public PlaybackDownload queue(final PlaybackDownloadRequest request, final QueueCause cause)
        throws IllegalPlaybackDownloadRequestException, DuplicatePlaybackDownloadRequestException {

        checkNotNull(request, "request");
        checkNotNull(cause, "cause");
        final TraceKey traceKey = Profiler.beginTrace
                (TraceLevel.INFO, "%s:queue", this.getClass().getSimpleName());
        try {
            // Invalid and duplicate request exceptions come from the executor and propagate to the
            // caller, and the trace still ends.
            return mPlaybackDownloadExecutor.queue(request, cause);
        } finally {
            Profiler.endTrace(traceKey);
        }
    }

    @Override
    public void registerStreamingDownloadEventListener(@Nonnull final PVDownloadPlayerShim download,
                                                       @Nonnull final ContentSession session) {
        checkNotNull(download, "download");
        checkNotNull(session, "session");
        // Not traced; the cast download and the session are forwarded together to the executor.
        mPlaybackDownloadExecutor.registerStreamingDownloadEventListener((PlaybackDownload) download, session);
    }

    @Override
    public void resume(@Nonnull final PauseToken token) {

    }

    /** Resume download activity. **/
    public void resumeSDK(@Nonnull final PlaybackDownload download) {
        checkNotNull(download, "download");
        final TraceKey traceKey = Profiler.beginTrace(TraceLevel.INFO, "%s:resumeSDK", this.getClass().getSimpleName());
        try {
            // Resuming a specific download goes straight to the executor.
            mPlaybackDownloadExecutor.resumePlaybackSDK(download);
        } finally {
            Profiler.endTrace(traceKey);
        }
    }

    /**
     * Retry a download.
     * @param download The download to be retried
     * @param cause The reason for the retry
     * @return The changed PlaybackDownload that was retried
     */
    public Optional<PlaybackDownload> retry(@Nonnull final PlaybackDownload download,
                                            @Nonnull final RetryCause cause) {
        checkNotNull(download, "download");
        checkNotNull(cause, "cause");
        final TraceKey traceKey = Profiler.beginTrace(TraceLevel.INFO, "%s:retry", this.getClass().getSimpleName());
        try {
            // The executor decides whether the retry changes anything and returns the result.
            return mPlaybackDownloadExecutor.retry(download, cause);
        } finally {
            Profiler.endTrace(traceKey);
        }
    }

    @Override
    public void upsertToDrmPersistence(final String asin, final DrmRecord record) {
        // No null checks, trace or logging here, unlike the two record reads.
        mPlaybackDownloadExecutor.upsertToDrmPersistence(asin, record);
    }

    /**
     * Wait for media components to be initialized uninterruptibly.
     */
    public void waitOnMediaInitializationUninterruptibly() {
        // Waits without reacting to thread interrupts until initializeWithMediaComponents
        // completes the media latch; consumeRightIfNeeded relies on this before touching the
        // license helper.
        mInitializationLatchMedia.waitOnInitializationUninterruptibly();
    }
}

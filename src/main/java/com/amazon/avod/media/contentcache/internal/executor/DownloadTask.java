/*
 * Runs one Downloadable item on the calling thread and returns its Result. execute picks DRM and
 * renderer schemes, takes audio/video URLs from the item or fetches them (after validating any
 * playback envelope), builds a ContentSession, and may register it in the LiveCache. It then
 * begins the session, acquires a license, and blocks on mMonitor until a Result exists. setResult
 * creates the Result only once; it can be called by execute, by the session callbacks
 * onDownloadComplete and onFatalError, or by cancel. Cached live sessions are not ended by execute
 * but by cleanupCachedLiveContentSession, which runs on a fatal error, a failed begin or a
 * ClosePlayerEvent.
 */
package com.amazon.avod.media.contentcache.internal.executor;

import android.text.TextUtils;

import com.amazon.avod.content.ContentException;
import com.amazon.avod.content.ContentSession;
import com.amazon.avod.content.ContentSessionEventListener;
import com.amazon.avod.content.ContentSessionFactory;
import com.amazon.avod.content.ContentSessionType;
import com.amazon.avod.content.LiveWindowDuration;
import com.amazon.avod.content.event.ContentManagementEventBus;
import com.amazon.avod.content.smoothstream.manifest.acquisition.ManifestCapturer;
import com.amazon.avod.content.smoothstream.manifest.acquisition.ManifestCapturerInterface;
import com.amazon.avod.content.smoothstream.manifest.acquisition.ManifestUploaderFactory;
import com.amazon.avod.content.smoothstream.manifest.acquisition.NoOpManifestCapturer;
import com.amazon.avod.content.urlvending.AudioTrackUtils;
import com.amazon.avod.content.urlvending.AudioVideoUrls;
import com.amazon.avod.content.urlvending.ClosePlayerEvent;
import com.amazon.avod.content.urlvending.ContentUrl;
import com.amazon.avod.content.urlvending.ContentUrlFetcher;
import com.amazon.avod.download.Downloadable;
import com.amazon.avod.drm.BaseDrmSystem;
import com.amazon.avod.fileio.DiskUtils;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.contentcache.internal.CacheConfig;
import com.amazon.avod.media.contentcache.internal.LiveCache;
import com.amazon.avod.media.drm.DrmLicenseAcquirer;
import com.amazon.avod.media.framework.MediaSystemSharedDependencies;
import com.amazon.avod.media.framework.error.MediaException;
import com.amazon.avod.media.playback.VideoSpecification;
import com.amazon.avod.media.playback.support.RendererScheme;
import com.amazon.avod.media.playback.support.RendererSchemeController;
import com.amazon.avod.playback.LifecycleProfilerFactory;
import com.amazon.avod.playback.drm.DrmScheme;
import com.amazon.avod.playback.renderer.RendererSchemeType;
import com.amazon.avod.playback.sampling.SampleType;
import com.amazon.avod.pmet.PlaybackPmetMetricReporter;
import com.amazon.avod.pmet.WhisperCacheMetrics;
import com.amazon.avod.qos.listeners.QoSEventManager;
import com.amazon.avod.qos.listeners.QoSEventManagerFactory;
import com.amazon.avod.util.DLog;
import com.amazon.avod.util.DataUnit;
import com.amazon.video.sdk.player.PlaybackEnvelope;
import com.amazon.video.sdk.player.PlaybackEnvelopeValidator;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.base.Stopwatch;
import com.google.common.eventbus.Subscribe;

import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * A Downloadable Task that runs a single Downloadable item.
 */
class DownloadTask implements ContentSessionEventListener,
                               DownloadExecutorTask {
    private final ContentSessionFactory mContentSessionFactory;
    private final Downloadable mItem;
    private final PlaybackEnvelopeValidator mPlaybackEnvelopeValidator;
    private final DrmLicenseAcquirer mLicenseAcquirer;
    /**
     * Guards mResult. execute holds this lock for its whole run and gives it up only inside
     * wait(), so cancel and the callbacks that call setResult block until execute is waiting or
     * has returned.
     */
    private final Object mMonitor = new Object();
    private final QoSEventManagerFactory mQoSEventManagerFactory;
    private final ContentUrlFetcher mUrlFetcher;
    private final RendererSchemeController mRendererSchemeController;
    private final LiveCache mLiveCache;
    private final boolean mShouldCacheLiveContentSessions;
    private final boolean mShouldUseCacheDirectoryFileSize;
    private final PlaybackPmetMetricReporter mPlaybackPmetMetricReporter;
    /**
     * Started in the constructor, so the reported cache-operation time also covers any delay
     * between building the task and calling execute.
     */
    private final Stopwatch mDownloadTimer;
    /**
     * Null while the task is running; the first setResult call fixes it and later calls leave it
     * unchanged.
     */
    private Result mResult;
    /**
     * Assigned partway through execute; a setResult call made before then records a null session
     * even when asked to end it.
     */
    private ContentSession mContentSession;
    // When false, content with an aux cache key (server-inserted ads) is not cached
    private boolean mShouldUseAuxCacheTTL;
    /**
     * Starts null, takes the item's key in execute, then takes the value returned by licensing
     * when the item is licensable.
     */
    private String mOfflineKeyId = null;
    /**
     * Stays null unless the session has begun, because it is read from the session context only
     * after begin() succeeds.
     */
    private TimeSpan mDurationCached = null;
    /**
     * Baseline for the cache-size delta in the Result; taken in execute before any download.
     */
    private long mStartingSizeInKiloBytes = 0;
    /**
     * Lets handleClosePlayerEvent clean up only on the first event it receives.
     */
    private boolean mHasHandledClosePlayerEvent = false;

    DownloadTask( @Nonnull final ContentSessionFactory sessionFactory,
                  @Nonnull final Downloadable workItem,
                  @Nonnull final DrmLicenseAcquirer licenseAcquirer,
                  @Nonnull final QoSEventManagerFactory qosEventManagerFactory,
                  @Nonnull final ContentUrlFetcher urlFetcher,
                  @Nonnull final RendererSchemeController rendererSchemeController,
                  @Nonnull final LiveCache liveCache,
                  final boolean shouldCacheLiveContentSessions,
                  final boolean shouldUseCacheDirectoryFileSize,
                  final boolean shouldUseAuxCacheTTL,
                  @Nonnull final PlaybackPmetMetricReporter playbackPmetMetricReporter,
                  @Nonnull final PlaybackEnvelopeValidator playbackEnvelopeValidator ) {
        // Package-private constructor taking every dependency and flag directly; the public
        // constructor below supplies them from singletons.
        mContentSessionFactory = Preconditions.checkNotNull( sessionFactory, "sessionFactory" );
        mItem = Preconditions.checkNotNull( workItem, "workItem" );
        mLicenseAcquirer = Preconditions.checkNotNull( licenseAcquirer, "licenseAcquirer" );
        mQoSEventManagerFactory = Preconditions.checkNotNull( qosEventManagerFactory, "qosEventManagerFactory" );
        mUrlFetcher = Preconditions.checkNotNull( urlFetcher, "urlFetcher" );
        mRendererSchemeController = Preconditions.checkNotNull( rendererSchemeController, "rendererSchemeController" );
        mLiveCache = Preconditions.checkNotNull( liveCache, "liveCache" );
        mShouldCacheLiveContentSessions = shouldCacheLiveContentSessions;
        mShouldUseCacheDirectoryFileSize = shouldUseCacheDirectoryFileSize;
        mShouldUseAuxCacheTTL = shouldUseAuxCacheTTL;
        mPlaybackPmetMetricReporter = Preconditions.checkNotNull( playbackPmetMetricReporter, "playbackPmetMetricReporter" );
        // The clock starts at construction, not in execute.
        mDownloadTimer = Stopwatch.createStarted();
        mPlaybackEnvelopeValidator = Preconditions.checkNotNull( playbackEnvelopeValidator, "playbackEnvelopeValidator" );
    }

    @SuppressWarnings("TypeMayBeWeakened")
    public DownloadTask( @Nonnull final BaseDrmSystem drm,
                         @Nonnull final ContentSessionFactory sessionFactory,
                         @Nonnull final Downloadable workItem,
                         @Nonnull final QoSEventManagerFactory qosEventManagerFactory,
                         @Nonnull final ContentUrlFetcher urlFetcher,
                         @Nonnull final RendererSchemeController rendererSchemeController,
                         @Nonnull final LiveCache liveCache ) {
        // Wraps the DRM system in a new DrmLicenseAcquirer and reads the three cache flags from
        // CacheConfig at construction time.
        this( sessionFactory, workItem, new DrmLicenseAcquirer( drm ),
                qosEventManagerFactory, urlFetcher, rendererSchemeController, liveCache,
                CacheConfig.INSTANCE.shouldCacheLiveContentSessions(),
                CacheConfig.INSTANCE.shouldUseCacheDirectoryFileSize(),
                CacheConfig.INSTANCE.shouldUseAuxCacheTTL(),
                PlaybackPmetMetricReporter.getInstance(),
                MediaSystemSharedDependencies.getInstance().getPlaybackEnvelopeValidator() );
    }

    /**
     * Acts only for LIVE_CACHE items when live sessions are cached. It pops the session stored
     * under the title id, so a second call finds nothing and does nothing.
     */
    private void cleanupCachedLiveContentSession() {
        if ( mItem.getSessionType() == ContentSessionType.LIVE_CACHE && mShouldCacheLiveContentSessions) {
            ContentSession liveSession = mLiveCache.popFromCache( mItem.getSpecification().getTitleId() );
            if (liveSession != null) {
                // Unregisters this task from the popped session's dispatcher before ending the
                // session, so no further ClosePlayerEvents reach this task.
                liveSession.getEventDispatcher().unregisterEventBusHandler( this );
                DLog.logf( "Shutting down LIVE_CACHE ContentSession for title: %s", mItem.getSpecification().getTitleId() );
                liveSession.end( true );
            }
        }
    }

    /**
     * Returns 0 when directory sizing is off, which makes the size delta in the Result 0 as well.
     */
    private long getCacheDirectoryFileInKiloBytes() {
        if ( mShouldUseCacheDirectoryFileSize ) {
            final long startingSizeInBytes = DiskUtils.getSizeRecursiveInBytes( mItem.getStoragePath() );
            // Sizes the item's storage path recursively and converts bytes to kilobytes.
            return DataUnit.BYTES.toKiloBytes( startingSizeInBytes );
        }
        return 0;
    }

    /**
     * Only the first call builds the Result; the state passed in later calls is dropped.
     * endContextSession decides whether the Result carries mContentSession.
     */
    private void setResult( @Nonnull final Downloadable.DownloadableState downloadState,
                            final boolean endContextSession ) {
        synchronized ( mMonitor ) {
            if ( mResult == null ) {
                ContentSession finalContentSession = endContextSession ? mContentSession : null;

                mResult = new Result(
                        downloadState,
                        finalContentSession,
                        Optional.fromNullable( mOfflineKeyId ),
                        mDurationCached,
                        Math.max( getCacheDirectoryFileInKiloBytes() - mStartingSizeInKiloBytes, 0 ) );
            }

            // Notifies even when a Result already exists, so the wait loop in execute always
            // rechecks.
            mMonitor.notifyAll();
        }
    }

    /**
     * Returns false only for a LIVE_CACHE item while live sessions are cached, since the LiveCache
     * keeps that session alive after execute returns.
     */
    private boolean shouldEndCachedContentSession() {
        if ( mItem.getSessionType() == ContentSessionType.LIVE_CACHE && mShouldCacheLiveContentSessions ) {
            DLog.logf( "Not terminating content session for live cache title %s", mItem.getSpecification().getTitleId() );
            return false;
        }
        return true;
    }

    /** {@inheritDoc} */
    @Override
    public void cancel() {
        // Records QUEUED rather than ERRORED and asks for the session in the Result; it wakes
        // execute if execute is waiting.
        setResult( Downloadable.DownloadableState.QUEUED, true );
    }

    /** {@inheritDoc} */
    @Nonnull
    @Override
    public Result execute() {
        // The whole run holds the monitor; callbacks can set the Result only while the thread is
        // parked in wait().
        synchronized ( mMonitor ) {
            VideoSpecification spec = mItem.getSpecification();
            final QoSEventManager qosEventManager =
                    mQoSEventManagerFactory.newQoSEventManager( spec, mItem.getSessionContext() );
            qosEventManager.setQosNote( mItem.getQosNote() );

            // Asks for the default renderer scheme. Non-null DRM scheme and renderer type values
            // on the item take precedence over it.
            final RendererScheme rendererScheme = mRendererSchemeController.getRendererScheme( null, null );
            final DrmScheme drmScheme = mItem.getDrmScheme() == null ? rendererScheme.getDrmFramework().getCurrentDrmScheme()
                    : mItem.getDrmScheme();
            final RendererSchemeType rendererSchemeType = mItem.getRendererSchemeType() == null
                    ? rendererScheme.getSchemeType()
                    : mItem.getRendererSchemeType();

            // Baseline taken before any URL fetch or download, so the Result's size reflects only
            // this task's work.
            mStartingSizeInKiloBytes = getCacheDirectoryFileInKiloBytes();

            final AudioVideoUrls audioVideoUrls;
            final PlaybackEnvelope envelope;
            // URLs supplied with the item skip both the fetch and the envelope validation, so
            // envelope stays null.
            if (mItem.getAudioVideoUrls() != null) {
                audioVideoUrls = mItem.getAudioVideoUrls();
                envelope = null;
            } else {
                // Get the best URLs
                try {
                    if ( spec.getPlaybackEnvelope() != null ) {
                        try {
                            // A validation failure becomes a ContentException, so it is handled by
                            // the same catch as URL-fetch failures.
                            envelope = mPlaybackEnvelopeValidator.validate( spec.getPlaybackEnvelope() );
                        } catch ( final PlaybackEnvelopeValidator.PlaybackEnvelopeValidationException ex ) {
                            throw new ContentException( ex.getErrorMessage() );
                        }
                    } else {
                        envelope = null;
                    }

                    if ( envelope != null) {
                        // Rebuilds the spec with the validated envelope, so the URL fetcher, the
                        // session and the log below all use it.
                        spec = VideoSpecification.newBuilder( spec )
                                .setPlaybackEnvelope( envelope )
                                .build();
                    }
                    audioVideoUrls = mUrlFetcher.getAudioVideoUrls(
                            spec,
                            mItem.getSessionContext(),
                            mItem.getSessionType(),
                            null,
                            qosEventManager.getPlaybackEventReporter(),
                            rendererSchemeType,
                            rendererScheme,
                            false);
                } catch (final ContentException e) {

                    // Load shedding and not-owned errors mark the item NOT_DOWNLOADABLE; every
                    // other content error marks it ERRORED.
                    final Downloadable.DownloadableState downloadableState =
                            e.getErrorCode() == ContentException.ContentError.SERVICE_CALL_LOAD_SHED
                                    || e.getErrorCode() == ContentException.ContentError.DOWNLOAD_NOT_OWNED
                            ? Downloadable.DownloadableState.NOT_DOWNLOADABLE
                            : Downloadable.DownloadableState.ERRORED;

                    // Passes false because no session exists yet.
                    setResult(downloadableState, false);
                    qosEventManager.reportErrorFetchingContentUrls( e, true );
                    // Returns without waiting, and without reporting the timer metric.
                    return mResult;
                }
            }
            DLog.logf( "Starting download ContentSession for %s", spec );
            final DrmScheme checkedDrmScheme;
            // Only the first content URL decides the format. A non-DASH URL with Widevine falls
            // back to PlayReady; every other combination keeps the chosen scheme.
            if ( !ContentUrl.isDashUrl( audioVideoUrls.getContentUrls().get( 0 ) ) && drmScheme == DrmScheme.WIDEVINE ) {
                DLog.warnf( "Cannot use Widevine DrmScheme without DASH, reverting to PlayReady!" );
                checkedDrmScheme = DrmScheme.PLAYREADY;
            } else {
                checkedDrmScheme = drmScheme;
            }
            // A LiveWindowDuration is created only for LIVE_CACHE sessions; other types get null.
            final LiveWindowDuration liveWindowDuration = mItem.getSessionType() == ContentSessionType.LIVE_CACHE ? new LiveWindowDuration() : null;

            ContentManagementEventBus contentManagementEventBus = new ContentManagementEventBus();
            if ( mItem.getSessionType() == ContentSessionType.LIVE_CACHE ) {
                // Subscribes only for LIVE_CACHE, so ClosePlayerEvents on this bus reach
                // handleClosePlayerEvent.
                contentManagementEventBus.registerEventBusHandler( this );
            }
            // The manifest is only captured for live streams.
            final ManifestCapturerInterface manifestCapturer = spec.isLiveStream() ? new ManifestCapturer( new ManifestUploaderFactory().createManifestUploader(), spec) :
                    new NoOpManifestCapturer();
            // The session is created here, and later steps read it from mContentSession, including
            // setResult.
            mContentSession = mContentSessionFactory.newContentSession(
                    spec,
                    mItem.getStoragePath(),
                    mItem.getSessionType(),
                    audioVideoUrls,
                    checkedDrmScheme,
                    rendererSchemeType,
                    LifecycleProfilerFactory.createLifecycleProfiler(false),
                    liveWindowDuration,
                    null,
                    contentManagementEventBus,
                    qosEventManager.getPlaybackEventReporter(),
                    manifestCapturer);

            // LiveCache.addToCache returns false if the title is already cached or prepared.
            if (mItem.getSessionType() == ContentSessionType.LIVE_CACHE && mShouldCacheLiveContentSessions && !mLiveCache.addToCache(mItem.getSpecification().getTitleId(), mContentSession)) {
                DLog.warnf("Content session for %s rejected by LiveCache.addToCache(), already cached or prepared.", mItem.getSpecification().getTitleId());
                // The new session was never begun and is not ended here; the Result carries no
                // session.
                setResult(Downloadable.DownloadableState.ERRORED, false);
                return mResult;
            }

            // Content with server-inserted ads (a non-empty aux cache key) is not cached
            // unless the aux cache TTL is in use.
            if(mItem.getSessionType() == ContentSessionType.CONTENT_CACHE
                    && mContentSession.getAudioVideoUrls() != null
                    && !TextUtils.isEmpty(mContentSession.getAudioVideoUrls().getAuxCacheKey())
                    && !mShouldUseAuxCacheTTL) {
                DLog.logf("Ads are inserted in manifest during ServerInsertedPlaybackSession." +
                        "Returning early without caching. AuxCacheKey:%s", mContentSession.getAudioVideoUrls().getAuxCacheKey());
                // Returns before the listener is set or the session begun, with a state telling
                // the caller to delete the item at once.
                setResult(Downloadable.DownloadableState.DELETE_IMMEDIATELY, false);
                return mResult;
            }

            // Set only after both early exits, so callbacks reach setResult only for sessions this
            // task goes on to run.
            mContentSession.setListener( this );
            qosEventManager.bindListeners( mContentSession, mItem.getSessionType() );
            qosEventManager.setContentSessionType( mItem.getSessionType() );
            qosEventManager.setAudioLanguage( AudioTrackUtils.getDefaultLanguageCode(
                             spec.getAudioTrackIds(),
                             audioVideoUrls.getAudioTrackMetadataList() ) );

            // Tracks whether an error Result should carry the session for ending.
            boolean contentSessionStarted = false;
            try {
                mContentSession.begin();

                if ( !mContentSession.isActive() ) {
                    // Managed content session should not be cached if it was never started
                    cleanupCachedLiveContentSession();
                    DLog.warnf("Content session begin() failed, interrupting cache task." );
                    throw new ContentException(ContentException.ContentError.SESSION_BEGIN_FAILED,
                            "Content session begin() failed, interrupting cache task.");
                }

                contentSessionStarted = true;

                // The duration comes from the session context and is read only after begin()
                // succeeds.
                mDurationCached = mContentSession.getContext().getDuration();

                // Prepare the license.
                mOfflineKeyId = mItem.getOfflineKeyId();
                if ( mItem.isLicensable() ) {
                    // Prefers the validated envelope. Without one it falls back to the spec's own
                    // envelope, for example when the item supplied its URLs.
                    PlaybackEnvelope lastActivePlaybackEnvelope = envelope != null ? envelope : spec.getPlaybackEnvelope();
                    // The licensing result replaces the key and is later reapplied to the Result.
                    mOfflineKeyId = mLicenseAcquirer.doLicensing( mContentSession, mItem.getSessionContext(),
                                        checkedDrmScheme, rendererSchemeType, mOfflineKeyId, lastActivePlaybackEnvelope);
                }

                if (mItem.getSessionType() == ContentSessionType.LIVE_CACHE) {
                    // we do not need to wait for livecache sessions to complete, so immediately set the
                    // result here.
                    setResult(Downloadable.DownloadableState.COMPLETED, true);
                }
            } catch (final MediaException e) {
                // The Result asks to end the session only if begin() completed.
                setResult(Downloadable.DownloadableState.ERRORED, contentSessionStarted);
            }

            // wait for the download (or an error) to complete.
            while (mResult == null) {
                try {
                    // wait() releases the monitor, which lets onDownloadComplete, onFatalError or
                    // cancel call setResult.
                    mMonitor.wait();
                } catch (final InterruptedException e) {
                    // Interruption ends the task as ERRORED; the Result is then set, so the loop
                    // exits on its next check.
                    setResult(Downloadable.DownloadableState.ERRORED, true);
                }
            }
            // Releases the QoS listeners bound before begin().
            qosEventManager.releaseListeners();

            // Live cache sessions are not ended here.
            mContentSession.setListener( null );
            // Ends every session except a cached live one, which stays with the LiveCache until
            // cleanup.
            if( shouldEndCachedContentSession() )
            {
                mContentSession.end( true );
            }

            // Reported only on paths that reach here; the early returns above skip this metric.
            final long elapsedTimeMs = mDownloadTimer.stop().elapsed( TimeUnit.MILLISECONDS );
            mPlaybackPmetMetricReporter.reportCacheOperationTimerMetric( WhisperCacheMetrics.CacheOperation.CONTENT_CACHE,
                    elapsedTimeMs );
            // The Result may have been built before licensing finished (for example by a callback
            // or cancel), so the latest key is applied on return.
            return mResult.updateOfflineKeyId( Optional.fromNullable( mOfflineKeyId ) );
        }
    }

    /** {@inheritDoc} */
    @Override
    public void onAuxiliaryDownloadEligibilityStateChanged( final boolean isAuxiliaryDownloadEligible ) {
        /* Ignored */
    }

    /**
     * Per-fragment progress is not tracked; only completion and fatal errors affect the Result.
     */
    @Override
    public void onContentFragmentDownloaded( @Nonnull final SampleType sampleType,
                                             final long timestamp,
                                             final long bytes ) {
        /* Ignored */
    }

    @Override
    public void onContentMetadataAcquired( @Nullable final String metadata ) {
        /* Ignored */
    }

    @Override
    public void onDownloadComplete() {
        // Has effect only if no Result exists yet, for example after a cancel this completion is
        // dropped.
        setResult( Downloadable.DownloadableState.COMPLETED, true );
    }

    @Override
    public void onDownloadStart( final long bytesToDownload ) {
        /* Ignored */
    }

    @Override
    public void onFatalError( @Nonnull final ContentException exception ) {
        // Sets the Result first, then removes and ends any cached live session for this title.
        setResult( Downloadable.DownloadableState.ERRORED, true );
        cleanupCachedLiveContentSession();
    }

    @Override
    public void onSessionEnding() {
        /* Ignored */
    }

    /**
     * Reached through the content management bus, which this task joins only for LIVE_CACHE items.
     * The flag limits cleanup to the first event.
     */
    @Subscribe
    public void handleClosePlayerEvent( @Nonnull final ClosePlayerEvent closePlayerEvent) {
        Preconditions.checkNotNull( closePlayerEvent, "closePlayerEvent" );
        if ( mHasHandledClosePlayerEvent ) {
            return;
        }
        mHasHandledClosePlayerEvent = true;
        cleanupCachedLiveContentSession();
    }
}

/*
 * Prepares one playback session when the lifecycle machine enters the preparing state on a Prepare
 * trigger. doEnter picks where URLs and DRM data come from: an offline download, a reused live
 * session or cache record, or a server fetch. It then adjusts the DRM and renderer choice, builds
 * the playback engine and content session, and begins that session. Finally it prepares the engine
 * and acquires a license. A PlaybackLoadedEvent handler, active only between doEnter and exit
 * through a mutex-guarded flag, marks the player prepared and limits playback to buffered content.
 */
package com.amazon.avod.playback.smoothstream.fsm;

import android.text.TextUtils;

import com.amazon.atv.cuepoint.CuepointPlaylist;
import com.amazon.avod.content.ContentException;
import com.amazon.avod.content.ContentSession;
import com.amazon.avod.content.ContentSessionContext;
import com.amazon.avod.content.ContentSessionType;
import com.amazon.avod.content.DownloadStoreType;
import com.amazon.avod.content.PlayableContent;
import com.amazon.avod.content.config.PlaybackResourcesV2Config;
import com.amazon.avod.content.event.AuxCacheKeyEvent;
import com.amazon.avod.content.event.ContentEventSessionStarting;
import com.amazon.avod.content.smoothstream.manifest.acquisition.ManifestCapturer;
import com.amazon.avod.content.smoothstream.manifest.acquisition.ManifestCapturerConfig;
import com.amazon.avod.content.smoothstream.manifest.acquisition.ManifestCapturerInterface;
import com.amazon.avod.content.smoothstream.manifest.acquisition.ManifestUploaderFactory;
import com.amazon.avod.content.smoothstream.manifest.acquisition.NoOpManifestCapturer;
import com.amazon.avod.content.urlvending.AudioTrackMetadata;
import com.amazon.avod.content.urlvending.AudioTrackUtils;
import com.amazon.avod.content.urlvending.AudioVideoUrls;
import com.amazon.avod.content.urlvending.AudioVideoUrlsBuilder;
import com.amazon.avod.content.urlvending.ContentUrl;
import com.amazon.avod.content.urlvending.CuepointPlaylistTransformer;
import com.amazon.avod.drm.db.DrmRecord;
import com.amazon.avod.event.PlaybackEventTransport;
import com.amazon.avod.fsm.Trigger;
import com.amazon.avod.identity.User;
import com.amazon.avod.media.AudioFormat;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.ads.internal.EmptyAdPlan;
import com.amazon.avod.media.ads.internal.VastReporter;
import com.amazon.avod.media.ads.internal.config.AdsConfig;
import com.amazon.avod.media.ads.internal.state.AsyncAdPlanRetriever;
import com.amazon.avod.media.contentcache.CacheRecord;
import com.amazon.avod.media.events.AloysiusConfig;
import com.amazon.avod.media.framework.MediaSystemSharedDependencies;
import com.amazon.avod.media.framework.error.DrmLicensingException;
import com.amazon.avod.media.framework.error.LicenseError;
import com.amazon.avod.media.framework.error.MediaException;
import com.amazon.avod.media.framework.event.EventDispatcher;
import com.amazon.avod.media.playback.ContentType;
import com.amazon.avod.media.playback.PlaybackDataSource;
import com.amazon.avod.media.playback.VideoSpecification;
import com.amazon.avod.media.playback.reporting.aloysius.PlaybackMediaEventReporters;
import com.amazon.avod.media.playback.support.RendererScheme;
import com.amazon.avod.perf.Profiler;
import com.amazon.avod.perf.TraceKey;
import com.amazon.avod.playback.LifecycleProfiler;
import com.amazon.avod.playback.LiveLanguageConfig;
import com.amazon.avod.playback.drm.DrmScheme;
import com.amazon.avod.playback.event.AdPlanFetchedEvent;
import com.amazon.avod.playback.event.CacheStatusEvent;
import com.amazon.avod.playback.event.playback.InitialLoadingEvent;
import com.amazon.avod.playback.event.playback.PlaybackLoadedEvent;
import com.amazon.avod.playback.player.VideoPlaybackEngine;
import com.amazon.avod.playback.renderer.RendererSchemeType;
import com.amazon.avod.playback.session.PlaybackSessionContext;
import com.amazon.avod.playback.session.PlaybackSessionResources;
import com.amazon.avod.playback.smoothstream.TimelineUtils;
import com.amazon.avod.pmet.LifecycleProfilerMetrics;
import com.amazon.avod.pmet.PlaybackPmetMetricReporter;
import com.amazon.avod.qos.SmoothStreamingVideoPresentationEventReporter;
import com.amazon.avod.qos.metadata.DeliveryType;
import com.amazon.avod.userdownload.PVDownloadManagerPlayerShim;
import com.amazon.avod.userdownload.PVDownloadPlayerShim;
import com.amazon.avod.userdownload.reporting.LicenseOperationCause;
import com.amazon.avod.util.DLog;
import com.amazon.video.sdk.player.PlaybackEnvelope;
import com.amazon.video.sdk.player.PlaybackEnvelopeValidator;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;
import com.google.common.eventbus.Subscribe;

import java.io.File;
import java.util.Collections;
import java.util.Map;

import static com.google.common.base.Preconditions.checkArgument;
import static com.google.common.base.Preconditions.checkNotNull;
import static com.google.common.base.Preconditions.checkState;

/**
 * Lifecycle state that turns a Prepare trigger into a begun content session, a prepared playback
 * engine and a license, and stores the results in the shared session context for later states.
 */
@Deprecated
class PreparingState extends PlayerLifecycleState {
    /**
     * Used only to read the last resumable position of the session, which decides whether a
     * non-live, non-SDK start is reset to zero.
     */
    private final TimelineUtils mTimelineUtils;
    /**
     * Supplies the envelope validator at construction and, during doEnter, whether the SDK player
     * is in use; an SDK player keeps its requested start time.
     */
    private final MediaSystemSharedDependencies mMediaSystemSharedDependencies;
    /**
     * Created anew on each doEnter and registered on both the playback transport and the content
     * management bus, so exit can unregister the same instance from both.
     */
    private VastReporter mVastReporter;
    /**
     * Guarded by mMutex; true from the start of doEnter until exit, and onPreparedEvent acts only
     * while it is true.
     */
    private Boolean mIsStateActive = false;
    private final Object mMutex = new Object();
    private final LifecycleProfiler mLifecycleProfiler;
    /**
     * When true, a real ManifestCapturer is built even for non-live content; live content always
     * gets one.
     */
    private final boolean mShouldEnableAdManifestCapturer;
    /**
     * Gates both the server-inserted ad plan setup in doEnter and the VastReporter's SSAI mode.
     */
    private final boolean mIsSSAIEnabled;
    /**
     * Checks any playback envelope before URLs are requested from the server; a failed check ends
     * doEnter with a ContentException.
     */
    private final PlaybackEnvelopeValidator mPlaybackEnvelopeValidator;

    /**
     * Production constructor; it reads the timeline helper, shared dependencies and both ad flags
     * from their singletons and delegates to the full constructor.
     */
    public PreparingState(
            final PlayerLifecycleStateMachine playerLifecycleStateMachine,
            final PlaybackSessionResources playbackSessionResources,
            final PlaybackSessionContext playbackSessionContext) {
        this(playerLifecycleStateMachine,
                playbackSessionResources,
                playbackSessionContext,
                new TimelineUtils(),
                MediaSystemSharedDependencies.getInstance(),
                ManifestCapturerConfig.INSTANCE.shouldEnableAdManifestCapturer(),
                AdsConfig.getInstance().isSSAIEnabled());
    }

    /**
     * Full constructor, where every collaborator and flag can be passed in directly;
     * mediaSystemSharedDependencies must not be null.
     */
    public PreparingState(final PlayerLifecycleStateMachine playerLifecycleStateMachine,
                          final PlaybackSessionResources playbackSessionResources,
                          final PlaybackSessionContext playbackSessionContext,
                          final TimelineUtils timelineUtils,
                          final MediaSystemSharedDependencies mediaSystemSharedDependencies,
                          boolean shouldEnableAdManifestCapturer,
                          boolean isSSAIEnabled) {
        super(playerLifecycleStateMachine, PlayerLifecycleState.Type.PREPARING, playbackSessionResources, playbackSessionContext);
        mTimelineUtils = timelineUtils;
        mMediaSystemSharedDependencies = checkNotNull(mediaSystemSharedDependencies, "mediaSystemSharedDependencies");
        mLifecycleProfiler = playbackSessionResources.getLifecycleProfiler();
        mShouldEnableAdManifestCapturer = shouldEnableAdManifestCapturer;
        mIsSSAIEnabled = isSSAIEnabled;
        // The validator is read once here, so a validator swapped into the shared dependencies
        // later is not picked up by this state.
        mPlaybackEnvelopeValidator = mediaSystemSharedDependencies.getPlaybackEnvelopeValidator();
    }

    /**
     * Runs the whole prepare sequence on the calling thread and throws on any failure: a
     * non-Prepare trigger, a failed envelope check, a session left inactive after begin(), or a
     * licensing error.
     */
    @Override
    protected void doEnter(final Trigger<Triggers.Type> trigger) throws MediaException {

        final LifecycleProfiler lifecycleProfiler = mLifecycleProfiler;
        // The PLSM_PREPARE span covers source selection and session construction, and ends just
        // before the content session is begun.
        lifecycleProfiler.start(LifecycleProfilerMetrics.PLSM_PREPARE);

        // The flag is raised before any work, so a loaded event arriving once the handler is
        // registered is never dropped as inactive.
        synchronized (mMutex) {
            mIsStateActive = true;
        }

        checkArgument(trigger instanceof Triggers.Prepare, "trigger must be instance of Triggers.Preparing.");
        final Triggers.Prepare prepareTrigger = (Triggers.Prepare)trigger;
        VideoSpecification videoSpecification = prepareTrigger.getSpec();
        final File storagePath = prepareTrigger.getStoragePath();

        // The context gets the requested spec now; later local edits such as the stereo fallback
        // or download format reach the context only where setVideoSpec is called again.
        mPlaybackSessionContext.setVideoSpec(videoSpecification);

        final SmoothStreamingVideoPresentationEventReporter videoPresentationEventReporter = mPlaybackSessionResources.getEventReporter();
        final PlaybackEventTransport playbackEventTransport = mPlaybackSessionResources.getPlaybackEventTransport();
        videoPresentationEventReporter.bindForPlayback(playbackEventTransport);

        // PlayableContent is derived from the spec as requested, so the InitialLoadingEvent
        // carries its title and identifier before any cache or download changes.
        PlayableContent playableContent = PlayableContent.newPlayableContent(videoSpecification);

        TimeSpan startTime = videoSpecification.getStartTime();

        // May be null; a null retriever means no server-inserted ad plan is built, and for
        // non-live content an empty plan is posted instead.
        AsyncAdPlanRetriever adPlanRetriever = mPlaybackSessionContext.getAsyncAdPlanRetriever();
        mVastReporter = new VastReporter(mIsSSAIEnabled,
                AdsConfig.getInstance().isVastReportingEnabled(),
                videoPresentationEventReporter.getPlaybackReporter(),
                mPlaybackSessionResources.getMediaEventReporters().getDiagnosticsReporter(),
                PlaybackPmetMetricReporter.getInstance());
        playbackEventTransport.registerEventBusHandler(mVastReporter);
        mPlaybackSessionResources.getContentManagementEventBus().registerEventBusHandler(mVastReporter);
        playbackEventTransport.postEvent(
                new InitialLoadingEvent(startTime, playableContent.getTitleId(), playableContent.getUniqueIdentifier()));

        // Should we ignore the cache?
        final boolean forceFromServer = videoSpecification.doNotUseStoredAssets()
                && mPlaybackSessionResources.getPlaybackConfig().canDisableCache();

        // Initially set the datasource as STREAMING.
        PlaybackDataSource dataSource = PlaybackDataSource.STREAMING;

        // So now let's figure out where to get the URLs.
        // There are three possible sources: a download, the cache, or a new URL fetch.
        AudioVideoUrls audioVideoUrls = prepareTrigger.getAudioVideoUrls();
        // Each of these locals is filled by the download or cache branch below and then reused for
        // session creation and licensing.
        String offlineKeyId = null;
        boolean loadedFromSessionCache = false;
        ContentSession contentSession = null;
        ContentSessionType sessionType;
        DeliveryType deliveryType;

        // A scheme string that fromSchemeString cannot map leaves the Optional absent and get()
        // throws; with no string at all, null is passed and the controller picks the scheme.
        final RendererSchemeType rendererSchemeType = videoSpecification.getRendererSchemeTypeString() != null
                ? RendererSchemeType.fromSchemeString(videoSpecification.getRendererSchemeTypeString()).get() : null;
        final RendererScheme rendererScheme = mPlaybackSessionResources.getRendererSchemeController().getRendererScheme(rendererSchemeType, null);
        // These defaults come from the selected renderer; a download's DRM record may replace
        // them, and a TNF URL may override them further down.
        DrmScheme drmScheme = rendererScheme.getDrmFramework().getCurrentDrmScheme();
        RendererSchemeType currentVendorPreferredRendererScheme = rendererScheme.getSchemeType();

        // The fallback rebuilds the spec with STEREO only when the requested format is surround
        // and the preferred renderer lacks Dolby Digital Plus support.
        if (videoSpecification.getAudioFormat().isSurroundSound()
                && !mPlaybackSessionResources.getPlaybackSupportEvaluator().isDolbyDigitalPlusSupported(currentVendorPreferredRendererScheme)) {
            DLog.warnf("Requested AC-3 (Dolby 5.1) audio not supported by this device.  Falling back to STEREO.");
            videoSpecification = VideoSpecification.newBuilder(videoSpecification).setAudioFormat(AudioFormat.STEREO).build();
        }

        final PVDownloadManagerPlayerShim downloadManager = mPlaybackSessionResources.getDownloadManager();
        final Optional<User> currentUser = mPlaybackSessionResources.getIdentity().getCurrentUser();

        // The lookup uses the trigger's spec, so it sees the request as made rather than the
        // stereo-adjusted copy.
        Optional<PVDownloadPlayerShim> download = downloadManager.getOfflineDownloadIfPresent(prepareTrigger.getSpec(),
                                                                                              mPlaybackSessionResources.getIdentity()
                                                                                                                       .getPlaybackSessionContext());

        // For any reason, if we cannot use the download, opt for the cached version.
        final boolean forceFromDownload = videoSpecification.doNotUseStoredAssets()
                && mPlaybackSessionResources.getPlaybackConfig().canDisableDownloads();

        final boolean isDownloadPresent = download.isPresent();

        // This trace spans the download and cache lookups, which may block; it ends once the
        // source is chosen.
        final TraceKey blockingCallTraceKey =
                Profiler.beginTrace(Profiler.TraceLevel.CRITICAL, "PreparingState.cacheManagerBlockingCall");

        // A present download is used unless bypassed; in that case contentSession stays null and a
        // new session is always created further down.
        if (isDownloadPresent && !forceFromDownload) {
            // If there is a download, use its URLs and DRM information.
            PVDownloadPlayerShim download1 = download.get();
            // Storing the download in the context is what later marks a license error as a
            // download error and selects the single-file session path.
            mPlaybackSessionContext.setDownload(download1);

            // Update the audio format to reflect what the download actually is.
            videoSpecification = VideoSpecification.newBuilder(videoSpecification)
                    .setAudioFormat(download1.getAudioFormat())
                    .setMediaQuality(download1.getDownloadQuality())
                    .setMimeType("video/aiv-asin")
                    .setAudioTrackIds(download1.getAudioTrackIds())
                    .build();

            dataSource = PlaybackDataSource.DOWNLOADED;
            sessionType = ContentSessionType.PROGRESSIVE_PLAYBACK;
            deliveryType = DeliveryType.DOWNLOAD;

            Optional<String> optionalDownloadUrl = download1.getUrl();
            Optional<String> optionalSessionToken = download1.getSessionId();
            ImmutableList<AudioTrackMetadata> audioTrackMetadataList = download1.getAudioTrackMetadataList();

            // URLs are built only when both the URL and the session id exist; otherwise the
            // trigger's URLs are kept, and if those are null a server fetch follows.
            if (optionalDownloadUrl.isPresent() && optionalSessionToken.isPresent()) {
                audioVideoUrls = new AudioVideoUrlsBuilder()
                        .setContentUrls(ImmutableList.of(new ContentUrl(optionalDownloadUrl.get(), optionalSessionToken.get())))
                        .setAudioTrackMetadataList(audioTrackMetadataList)
                        .setPlaybackSettingsOverride(Collections.<String, String>emptyMap())
                        .build();
            }

            final Optional<DrmRecord> drmRecord = download1.getDrmRecord();
            // A DRM record overrides the offline key, DRM scheme and renderer with the values
            // under which the download was licensed.
            if (drmRecord.isPresent()) {
                final DrmRecord actualDrmRecord = drmRecord.get();
                offlineKeyId = actualDrmRecord.getOfflineKeyId();
                drmScheme = actualDrmRecord.getDrmScheme();
                currentVendorPreferredRendererScheme = actualDrmRecord.getRendererSchemeType();
            }
        } else { // No download, so check the cache.
            // Example: if the DRM system reports playback already active, the session type is
            // STREAMING_CONTINUOUS; otherwise it is STREAMING.
            sessionType = mPlaybackSessionResources.getDrmSystem().isPlaybackActive()
                    ? ContentSessionType.STREAMING_CONTINUOUS
                    : ContentSessionType.STREAMING;
            deliveryType = DeliveryType.STREAMING;

            CacheRecord cacheRecord = null;

            // LoadedFromSessionCache indicates that a prestarted live session was reused from the live cache.
            // This is used to indicate FULLY_CACHED_SESSION_PRESTARTED.
            if (ContentType.isLive(videoSpecification.getContentType())) {
                //Notify the Cache Manager for LiveTimeLine that the Playback is prepared.
                mPlaybackSessionResources.getCacheManager().getLiveCache().notifyPlaybackPrepared(videoSpecification.getTitleId());
                // Popping removes the prestarted session from the live cache, so this playback
                // takes ownership of it and the same session is never handed out twice.
                contentSession = mPlaybackSessionResources.getCacheManager().getLiveCache().popFromCache(videoSpecification.getTitleId());
                if (contentSession != null) {
                    DLog.logf("Reusing the cached content session for live! titleId: %s", videoSpecification.getTitleId());
                    // The reused session was built before this playback, so its dispatcher is
                    // attached to this session's content bus to deliver its events here.
                    contentSession.getEventDispatcher().registerEventBus(mPlaybackSessionResources.getContentManagementEventBus());
                    audioVideoUrls = contentSession.getAudioVideoUrls();
                    dataSource = PlaybackDataSource.SESSION_PRESTARTED;
                    loadedFromSessionCache = true;
                }
            }

            // When the cache is ignored, cacheRecord stays null, so the CacheStatusEvent below
            // reports no record and none of the cache-based source values apply.
            if (!forceFromServer) {
                cacheRecord = mPlaybackSessionResources.getCacheManager().queryFor(videoSpecification);
            }

            mPlaybackSessionResources.getPlaybackEventTransport().postEvent(new CacheStatusEvent(videoSpecification, cacheRecord));

            DLog.logf("PreparingState query for %s got cache record %s", videoSpecification, cacheRecord);

            // An embedded spec skips the record entirely, including its offline key id, even when
            // one was found.
            if (cacheRecord != null
                    // We do not use cached URLs for embedded trailers.
                    && !videoSpecification.isEmbedded()) {
                offlineKeyId = cacheRecord.getOfflineKeyId();

                // If the cache has URLs and the vendor didn't give us any URLs then use the cached ones.
                AudioVideoUrls cachedUrls = cacheRecord.getAudioVideoUrls();
                // URLs from the trigger or a reused live session win over cached URLs, but the
                // cached record still decides the data source below.
                if (cachedUrls != null) {
                    if (audioVideoUrls == null) {
                        // We've got no vendor-provided URLs so use the cached ones.
                        audioVideoUrls = cachedUrls;
                        // The cached envelope is carried over only with the cached URLs, so it
                        // always matches them.
                        PlaybackEnvelope playbackEnvelope = cacheRecord.getPlaybackEnvelope();
                        if (playbackEnvelope != null) {
                            // Carry the cached playback envelope into the VideoSpecification.
                            videoSpecification = VideoSpecification.newBuilder(videoSpecification).setPlaybackEnvelope(playbackEnvelope).build();
                            mPlaybackSessionContext.setVideoSpec(videoSpecification);
                        }
                    }

                    // Example: a LIVE_CACHE record with a reused prestarted session gives
                    // FULLY_CACHED_SESSION_PRESTARTED, and without one it gives FULLY_CACHED. For
                    // other records, one starting at the requested time gives FULLY_CACHED or
                    // PARTIALLY_CACHED by its state, and one starting elsewhere leaves the earlier
                    // value.
                    if (cacheRecord.getSessionType() == ContentSessionType.LIVE_CACHE) {
                        dataSource = loadedFromSessionCache
                                ? PlaybackDataSource.FULLY_CACHED_SESSION_PRESTARTED
                                : PlaybackDataSource.FULLY_CACHED;
                    } else if (cacheRecord.beginsAtTimestamp(startTime)) {
                        dataSource = cacheRecord.getCacheState() == CacheRecord.RecordState.FULLY_CACHED
                                ? PlaybackDataSource.FULLY_CACHED
                                : PlaybackDataSource.PARTIALLY_CACHED;
                    }
                }
            }
        }

        Profiler.endTrace(blockingCallTraceKey);

        // The delivery type is DOWNLOAD only on the download path and STREAMING otherwise, even
        // when the cache supplies the URLs.
        videoPresentationEventReporter.setDeliveryType(deliveryType);
        final String userWatchSessionId = mPlaybackSessionResources.getEventReporter().getUserWatchSessionId();

        // If neither the vendor nor the cache provided URLs then request URLs from the server.
        if (audioVideoUrls == null || forceFromServer) {
            // Validate the playback envelope, if any.
            PlaybackEnvelope playbackEnvelope = videoSpecification.getPlaybackEnvelope();
            // Any envelope is validated here, including one carried over from the cache, and a
            // failure surfaces as a ContentException with the validator's message.
            if (playbackEnvelope != null) {
                try {
                    playbackEnvelope = mPlaybackEnvelopeValidator.validate(playbackEnvelope);
                } catch (final PlaybackEnvelopeValidator.PlaybackEnvelopeValidationException e) {
                    throw new ContentException(e.getErrorMessage());
                }
            }

            // The validated envelope replaces the original in both the local spec and the context,
            // so the fetch below and the later licensing call both use it.
            if (playbackEnvelope != null) {
                videoSpecification = VideoSpecification.newBuilder(videoSpecification).setPlaybackEnvelope(playbackEnvelope).build();
                mPlaybackSessionContext.setVideoSpec(videoSpecification);
            }

            lifecycleProfiler.start(LifecycleProfilerMetrics.FETCH_PLAYBACK_RESOURCES);

            // Whether the validation path is used depends on the content type of the trigger's
            // spec.
            audioVideoUrls = mPlaybackSessionResources.getContentUrlPolicyManager().getAudioVideoUrls(
                    videoSpecification,
                    mPlaybackSessionContext.getVideoOptions().getSessionContext(),
                    sessionType,
                    userWatchSessionId,
                    mPlaybackSessionResources.getEventReporter().getPlaybackReporter(),
                    currentVendorPreferredRendererScheme,
                    rendererScheme,
                    PlaybackResourcesV2Config.getInstance().isPreparingStateValidationPathEnabled(prepareTrigger.getSpec().getContentType()));
            lifecycleProfiler.end(LifecycleProfilerMetrics.FETCH_PLAYBACK_RESOURCES);
        }

        // The default audio language comes from the spec's track ids matched against the track
        // metadata of whichever URLs were chosen.
        videoPresentationEventReporter.setAudioLanguage(AudioTrackUtils.getDefaultLanguageCode(videoSpecification.getAudioTrackIds(), audioVideoUrls
                .getAudioTrackMetadataList()));

        // The first URL is treated as the best one; an empty URL list throws here.
        final ContentUrl bestUrl = audioVideoUrls.getContentUrls().get(0);
        // Example: a TNF URL with either the Widevine-for-TNF or MediaCodec-MediaDrm-for-TNF flag
        // set switches to Widevine, which the DASH check below may still undo.
        if (bestUrl.isTnf() && (mPlaybackSessionResources.getPlaybackConfig().shouldUseWidevineForTnf() || mPlaybackSessionResources
                .getPlaybackConfig().shouldForceMediaCodecMediaDrmForTnf())) {
            DLog.warnf("Falling back to use Widevine DrmScheme for TNF!");
            drmScheme = DrmScheme.WIDEVINE;
        }

        // The OMX flag is checked first, so when both TNF renderer flags are set, OMXIL wins.
        if (bestUrl.isTnf()) {
            if (mPlaybackSessionResources.getPlaybackConfig().shouldForceOmxForTnf()) {
                currentVendorPreferredRendererScheme = RendererSchemeType.OMXIL;
            } else if (mPlaybackSessionResources.getPlaybackConfig().shouldForceMediaCodecMediaDrmForTnf()) {
                currentVendorPreferredRendererScheme = RendererSchemeType.MEDIACODEC_MEDIADRM;
            }
        }

        final boolean isDash = ContentUrl.isDashUrl(bestUrl);

        // Example: a TNF URL that forced Widevine above but is not DASH ends on PlayReady, because
        // Widevine is used only with DASH.
        if (!isDash && drmScheme == DrmScheme.WIDEVINE) {
            DLog.warnf("Cannot use Widevine DrmScheme without DASH, reverting to PlayReady!");
            drmScheme = DrmScheme.PLAYREADY;
        }

        // Create manifestCapturer
        if (prepareTrigger.getSpec().isLiveStream() || mShouldEnableAdManifestCapturer) {
            ManifestUploaderFactory manifestUploaderFactory = new ManifestUploaderFactory();
            mManifestCapturer = new ManifestCapturer(manifestUploaderFactory.createManifestUploader(), prepareTrigger.getSpec());
        } else {
            mManifestCapturer = new NoOpManifestCapturer();
        }

        // Non-live content reads its cue points from the chosen URLs; live content sets up its ad
        // plan without a cuepoint playlist.
        if (!prepareTrigger.getSpec().isLiveStream()) {
            DLog.logf("ServerInsertedPlaybackSession: Reading cuepoint from audioVideoUrls.");
            CuepointPlaylist cuepointPlaylist = CuepointPlaylistTransformer.transform(audioVideoUrls.getCuepointPlaylistInfo());

            // After the ad plan is set up, the start time is reread from the context's spec, so
            // any change made there during setup flows into the local spec and the later resume
            // check.
            if (adPlanRetriever != null && mIsSSAIEnabled) {
                DLog.logf("ServerInsertedPlaybackSession: start time before update: %s", startTime);
                adPlanRetriever.setUpAdPlan(cuepointPlaylist);
                startTime = mPlaybackSessionContext.getVideoSpec().getStartTime();
                videoSpecification = VideoSpecification.newBuilder(videoSpecification).setStartTime(startTime).build();
                DLog.logf("ServerInsertedPlaybackSession: start time after update: %s", startTime);
            } else {
                DLog.logf("ServerInsertedPlaybackSession: adPlanRetriever is null");
                // Posting an empty plan gives ad plan listeners a result even without
                // server-inserted ads; live content without a retriever posts nothing.
                playbackEventTransport.postEvent(new AdPlanFetchedEvent(EmptyAdPlan.INSTANCE));
            }
        } else if (adPlanRetriever != null && mIsSSAIEnabled) {
            // Live streams are set up without a cuepoint playlist.
            adPlanRetriever.setUpAdPlan(null);
        }

        // TextUtils.isEmpty treats null as empty, so the event reports true only for a non-empty
        // aux cache key.
        playbackEventTransport.postEvent(new AuxCacheKeyEvent(!TextUtils.isEmpty(audioVideoUrls.getAuxCacheKey())));

        PlaybackMediaEventReporters mediaEventReporters;
        // A config flag picks the unified reporters or the main ones, and that set supplies every
        // reporter passed to the engine.
        if (AloysiusConfig.getInstance().shouldUnifyMediaEventReporters()) {
            mediaEventReporters = mPlaybackSessionResources.getMediaEventReporters();
        } else {
            mediaEventReporters = mPlaybackSessionResources.getMediaEventReportersMain();
        }
        // The engine is built with the final renderer and DRM scheme, after every download, TNF
        // and DASH adjustment.
        final VideoPlaybackEngine videoPlaybackEngine = mPlaybackSessionResources.getVideoPlaybackEngineFactory().createVideoPlaybackEngine(
                currentVendorPreferredRendererScheme,
                drmScheme,
                mediaEventReporters.getPlaybackReporter(),
                mediaEventReporters.getAloysiusInteractionReporter(),
                mediaEventReporters.getAloysiusPlayerHeuristicReporter(),
                mManifestCapturer,
                mediaEventReporters.getAloysiusDeviceReporter(),
                mPlaybackSessionResources.getEventReporter().getPlaybackReporter());
        mPlaybackSessionContext.setPlaybackEngine(videoPlaybackEngine);
        // The engine is initialized with the audio format of the trigger's spec, not the
        // stereo-adjusted or download-adjusted local copy.
        videoPlaybackEngine.initialize(prepareTrigger.getSpec().getAudioFormat());
        videoPlaybackEngine.setSubtitlesEngine(mPlaybackSessionResources.getSubtitlesEngine());
        videoPlaybackEngine.setLifecycleProfiler(mLifecycleProfiler);

        // A DASH download stored as a single file gets its own session from the storage path;
        // otherwise a new session is made only when no reused live session exists.
        if (isDash && mPlaybackSessionContext.getDownload() != null
                && mPlaybackSessionContext.getDownload().getDownloadStoreType() == DownloadStoreType.SINGLE_FILE) {
            // A single-file download needs its own ContentSession built from the storage path.
            contentSession = mPlaybackSessionResources.getContentSessionFactory().newSingleFileContentSession(videoSpecification,
                    storagePath,
                    sessionType,
                    audioVideoUrls,
                    drmScheme,
                    currentVendorPreferredRendererScheme,
                    lifecycleProfiler,
                    mPlaybackSessionResources.getEventReporter().getPlaybackReporter(),
                    mManifestCapturer);
        } else if (contentSession == null) {
            contentSession = mPlaybackSessionResources.getContentSessionFactory().newContentSession(
                    videoSpecification,
                    storagePath,
                    sessionType,
                    audioVideoUrls,
                    drmScheme,
                    currentVendorPreferredRendererScheme,
                    lifecycleProfiler,
                    mPlaybackSessionResources.getLiveWindowDuration(),
                    prepareTrigger.getUrlSetId(),
                    mPlaybackSessionResources.getContentManagementEventBus(),
                    mPlaybackSessionResources.getEventReporter().getPlaybackReporter(),
                    mManifestCapturer
                    );
        }
        // The final DRM and renderer choice is stored in the context before begin(), so other
        // states read the same values as the engine.
        mPlaybackSessionContext.setDrmScheme(drmScheme);
        mPlaybackSessionContext.setRendererSchemeType(currentVendorPreferredRendererScheme);
        final EventDispatcher eventDispatcher = contentSession.getEventDispatcher();
        videoPresentationEventReporter.bindForContentSession(eventDispatcher);
        mPlaybackSessionResources.getContentEventAdapter().initialize(eventDispatcher);

        // The data source is stored now and may be downgraded to FULLY_CACHED_NO_AUDIO after the
        // session begins.
        mPlaybackSessionContext.setDataSource(dataSource);

        // Save the newly created session for access to other states.
        mPlaybackSessionContext.setContentSession(contentSession);
        lifecycleProfiler.end(LifecycleProfilerMetrics.PLSM_PREPARE);
        lifecycleProfiler.start(LifecycleProfilerMetrics.CONTENT_SESSION_BEGIN);

        // begin() runs with the engine and event bindings already in place, so events from the
        // start of the session reach the reporters and adapters.
        contentSession.begin();

        /*
         * If the session restarted, return, the session is still in flight.
         */
        if (contentSession.isRestarting()) {
            return;
        }

        final ContentSessionContext contentSessionContext;
        // An inactive session ends doEnter with its last fatal error code, or with
        // SESSION_BEGIN_FAILED when it recorded none.
        if (!contentSession.isActive()) {
            ContentException.ContentError errorCode = (contentSession.getLastFatalError() != null)
                    ? contentSession.getLastFatalError().getErrorCode()
                    : ContentException.ContentError.SESSION_BEGIN_FAILED;
            throw new ContentException(errorCode,
                    "ContentSession in an error state after calling begin()!", contentSession.getLastFatalError());
        } else if (loadedFromSessionCache) {
            // The reused session was begun earlier, so post the session starting event here.
            eventDispatcher.postEvent(
                    new ContentEventSessionStarting(contentSession.getContext(), contentSession.getProtocol(),
                            contentSession.getContentUrlSelector().getCurrentContentUrl()
                    ));
        }

        contentSessionContext = contentSession.getContext();
        // For live streams the session's current audio language is mapped through the live
        // language config; a language without a mapping yields null.
        if (contentSessionContext.getSpecification().isLiveStream()) {
            String language = contentSession.getCurrentAudioLanguage();
            final Map<String, String> mapping = LiveLanguageConfig.getInstance().getLanguageCodeMapping();
            String updateAudioLanguage =  mapping.get(language);
            mPlaybackSessionResources.getEventReporter().setAudioLanguage(updateAudioLanguage);
        }

        lifecycleProfiler.end(LifecycleProfilerMetrics.CONTENT_SESSION_BEGIN);

        // Example: a non-live FULLY_CACHED source whose audio cannot be verified at the start time
        // is downgraded to FULLY_CACHED_NO_AUDIO and stored again.
        if (!ContentType.isLive(videoSpecification.getContentType())
                && dataSource == PlaybackDataSource.FULLY_CACHED && !contentSession.verifyAudioCachedContent(startTime.getTotalNanoSeconds())) {
            dataSource = PlaybackDataSource.FULLY_CACHED_NO_AUDIO;
            mPlaybackSessionContext.setDataSource(dataSource);
        }

        // Prepare the player at the correct start position.
        // If the last resumable position is before the start time, start from zero, unless we are live!
        ContentSessionContext context = contentSession.getContext();
        // Example: with a requested start of 600 seconds and a last resumable position of 300
        // seconds, the compare is negative, so a non-live, non-SDK spec restarts from zero.
        if (!context.getSpecification().isLiveStream() && !mMediaSystemSharedDependencies.isSDKPlayer()
                && mTimelineUtils.getLastResumablePosition(contentSession).compareTo(startTime) < 0) {

            videoSpecification = VideoSpecification.newBuilder(videoSpecification).setStartTime(TimeSpan.ZERO).build();
        }

        /*
         * Set start to TimeSpan zero if a live stream that isn't dynamic.
         */
        final boolean isStaticLiveStream = contentSession.getContext().getManifest().isDynamic() ? false : true;
        final VideoSpecification prepareSpec;
        if (context.getSpecification().isLiveStream() && isStaticLiveStream) {
            prepareSpec = VideoSpecification.newBuilder(videoSpecification).setStartTime(TimeSpan.ZERO).build();
        } else {
            prepareSpec = videoSpecification;
        }

        // The handler is registered before prepareContent, so a loaded event posted during or
        // after preparation reaches onPreparedEvent.
        mPlaybackSessionResources.getPlaybackEventTransport().registerEventBusHandler(this);
        videoPlaybackEngine.prepareContent(prepareSpec, contentSession);
        mPlaybackSessionResources.getBitrateChangeAdapter().initialize(context);
        mPlaybackSessionResources.getDataCollector().initialize(contentSession.getEventDispatcher(), context);

        try {
            // A missing user is raised as a licensing error inside the try, so it takes the same
            // download error reporting path as a failed license.
            if (currentUser.isPresent()) {
                lifecycleProfiler.start(LifecycleProfilerMetrics.LICENSING);
                // The offline key passed in comes from the download's DRM record or the cache
                // record, and the key returned is stored in the context for later states.
                offlineKeyId = mPlaybackSessionResources.getLicenseAcquirer().doLicensing(contentSession,
                                                                                          mPlaybackSessionContext.getVideoOptions()
                                                                                                                 .getSessionContext(),
                                                                                          drmScheme,
                                                                                          currentVendorPreferredRendererScheme,
                                                                                          offlineKeyId,
                                                                                          mPlaybackSessionContext.getVideoSpec().getPlaybackEnvelope());
                lifecycleProfiler.end(LifecycleProfilerMetrics.LICENSING);
                mPlaybackSessionContext.setOfflineKeyId(offlineKeyId);
            } else {
                throw new DrmLicensingException(LicenseError.AIV_DRM_USERID_NOT_PROVIDED);
            }
        } catch (final MediaException e) {
            final PVDownloadPlayerShim pvDownloadPlayerShim = mPlaybackSessionContext.getDownload();
            // Only a DrmLicensingException on a download-backed session is reported to the
            // download manager; every other failure is rethrown unchanged.
            if (pvDownloadPlayerShim != null && e instanceof DrmLicensingException) {
                downloadManager.onPlaybackLicenseError(
                        pvDownloadPlayerShim, ((DrmLicensingException) e).toLicenseQueryException(null), LicenseOperationCause.PLAYER_LICENSE_ERROR);
            }
            throw e;
        }
    }

    /**
     * Undoes the registrations made in doEnter and clears the active flag under the mutex, so
     * loaded events arriving later are ignored.
     */
    @Override
    public void exit(final Trigger<Triggers.Type> trigger) {
        mPlaybackSessionResources.getPlaybackEventTransport().unregisterEventBusHandler(this);
        mPlaybackSessionResources.getPlaybackEventTransport().unregisterEventBusHandler(mVastReporter);
        mPlaybackSessionResources.getContentManagementEventBus().unregisterEventBusHandler(mVastReporter);
        synchronized (mMutex) {
            mIsStateActive = false;
        }
    }

    /**
     * Runs when a PlaybackLoadedEvent is delivered on the playback transport; the mutex keeps exit
     * from clearing the flag between the check and the updates.
     */
    @Subscribe
    public void onPreparedEvent(final PlaybackLoadedEvent playbackLoadedEvent) {
        synchronized (mMutex) {
            if (mIsStateActive) {
                mPlaybackSessionContext.notifyPrimaryPlayerPrepared();
                /*
                 * Set playback restricted to buffered content.
                 */
                final ContentSession contentSession = mPlaybackSessionContext.getContentSession();
                // A session is expected here, since this handler is registered only after doEnter
                // has stored the content session in the context.
                checkState(contentSession != null);
                contentSession.setPlaybackRestrictedToBufferedContent(true);
            }
        }
    }
}

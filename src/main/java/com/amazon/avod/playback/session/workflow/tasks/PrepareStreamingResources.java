package com.amazon.avod.playback.session.workflow.tasks;

import com.amazon.avod.content.ContentException;
import com.amazon.avod.content.ContentSession;
import com.amazon.avod.content.ContentSessionType;
import com.amazon.avod.content.urlvending.AudioTrackUtils;
import com.amazon.avod.content.urlvending.AudioVideoUrls;
import com.amazon.avod.media.contentcache.CacheRecord;
import com.amazon.avod.media.contentcache.CacheRecord.RecordState;
import com.amazon.avod.media.framework.MediaSystemSharedDependencies;
import com.amazon.avod.media.framework.error.MediaException;
import com.amazon.avod.media.playback.ContentType;
import com.amazon.avod.media.playback.PlaybackDataSource;
import com.amazon.avod.media.playback.VideoSpecification;
import com.amazon.avod.media.service.cache.ForwardingPlayerResourcesCache;
import com.amazon.avod.playback.event.CacheStatusEvent;
import com.amazon.avod.playback.player.PlaybackConfig;
import com.amazon.avod.playback.session.PlaybackSessionContext;
import com.amazon.avod.playback.session.PlaybackSessionResources;
import com.amazon.avod.qos.SmoothStreamingVideoPresentationEventReporter;
import com.amazon.avod.qos.metadata.DeliveryType;
import com.amazon.avod.util.DLog;
import com.amazon.video.sdk.player.PlaybackEnvelope;
import com.amazon.video.sdk.player.PlaybackEnvelopeValidator;
import com.amazon.video.sdk.player.PlaybackEnvelopeValidator.PlaybackEnvelopeValidationException;
import com.google.common.eventbus.EventBus;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import static com.google.common.base.Preconditions.checkNotNull;

/**
 * Collect urls and resources needed to stream content so we can later start playback.
 */
public class PrepareStreamingResources extends SimpleTask {
    private final PlaybackSessionResources mPlaybackSessionResources;
    private final PlaybackSessionContext mPlaybackSessionContext;
    private final ForwardingPlayerResourcesCache mPlayerResourcesCache;
    private final PlaybackConfig mPlaybackConfig;
    private final PlaybackEnvelopeValidator mPlaybackEnvelopeValidator;

    /**
     * Initialize a {@link PrepareStreamingResources} task.
     *
     * @param eventBus The workflow event bus to use.
     * @param exceptionCallback The exceptionCallback to use.
     * @param playbackSessionResources The playbackSessionResources to use.
     * @param playbackSessionContext the playbackSessionContext to use.
     */
    public PrepareStreamingResources(@Nonnull final EventBus eventBus,
                                     @Nonnull final ExceptionCallback exceptionCallback,
                                     @Nonnull final PlaybackSessionResources playbackSessionResources,
                                     @Nonnull final PlaybackSessionContext playbackSessionContext) {
        this(eventBus,
                exceptionCallback,
                playbackSessionResources,
                playbackSessionContext,
                ForwardingPlayerResourcesCache.getInstance(),
                playbackSessionResources.getPlaybackConfig(),
                MediaSystemSharedDependencies.getInstance().getPlaybackEnvelopeValidator());
    }

    /**
     * Initialize a {@link PrepareStreamingResources} task.
     *
     * @param eventBus The workflow event bus to use.
     * @param exceptionCallback The exceptionCallback to use.
     * @param playbackSessionResources The playbackSessionResources to use.
     * @param playbackSessionContext the playbackSessionContext to use.
     * @param playerResourcesCache The playerResourcesCache to use.
     * @param playbackConfig The playbackConfig to use.
     * @param playbackEnvelopeValidator The playbackEnvelopeValidator to use.
     */
    public PrepareStreamingResources(@Nonnull final EventBus eventBus,
                                     @Nonnull final ExceptionCallback exceptionCallback,
                                     @Nonnull final PlaybackSessionResources playbackSessionResources,
                                     @Nonnull final PlaybackSessionContext playbackSessionContext,
                                     @Nonnull final ForwardingPlayerResourcesCache playerResourcesCache,
                                     @Nonnull final PlaybackConfig playbackConfig,
                                     @Nonnull final PlaybackEnvelopeValidator playbackEnvelopeValidator) {
        super(eventBus, exceptionCallback);
        mPlaybackSessionResources = checkNotNull(playbackSessionResources, "playbackSessionResources");
        mPlaybackSessionContext = checkNotNull(playbackSessionContext, "playbackSessionContext");
        mPlayerResourcesCache = checkNotNull(playerResourcesCache, "playerResourcesCache");
        mPlaybackConfig = checkNotNull(playbackConfig, "playbackConfig");
        mPlaybackEnvelopeValidator = checkNotNull(playbackEnvelopeValidator, "playbackEnvelopeValidator");
    }

    /**
     * Determine the playback data source type.
     *
     * @param cacheRecord Stored artifacts of an existing content session.  Can be null if no cached
     *                    assets for this title were found.
     * @param audioVideoUrls Content urls for this video.  Can be null if no urls were preprocessed in
     *                      advance.
     * @param videoSpecification Metadata for this playback session.
     * @param isSessionInProgress Whether a cached live content session is being reused for this
     *                            playback.
     * @return Playback data source type.
     */
    @Nonnull
    PlaybackDataSource detectDataSource(@Nullable final CacheRecord cacheRecord,
                                        @Nullable final AudioVideoUrls audioVideoUrls,
                                        @Nonnull final VideoSpecification videoSpecification,
                                        final boolean isSessionInProgress) {
        // A reused live session with no cache record starts from the already running session, so
        // it is checked before the null checks that would otherwise fall through to plain
        // streaming.
        if (isSessionInProgress && cacheRecord == null) {
            return PlaybackDataSource.SESSION_PRESTARTED;
        }
        else if (cacheRecord == null || audioVideoUrls == null) {
            return PlaybackDataSource.STREAMING;
        }

        // A live cache record counts as fully cached regardless of start time, so the timestamp
        // check below never applies to it.
        if (cacheRecord.getSessionType() == ContentSessionType.LIVE_CACHE) {
            return isSessionInProgress
                    ? PlaybackDataSource.FULLY_CACHED_SESSION_PRESTARTED
                    : PlaybackDataSource.FULLY_CACHED;
        }

        // Stored assets only help if they begin where playback starts; a record from a different
        // start point is ignored and the title streams.
        if (!cacheRecord.beginsAtTimestamp(videoSpecification.getStartTime())) {
            return PlaybackDataSource.STREAMING;
        }

        return cacheRecord.getCacheState() == RecordState.FULLY_CACHED
                ? PlaybackDataSource.FULLY_CACHED
                : PlaybackDataSource.PARTIALLY_CACHED;
    }

    @Override
    protected void execute() throws MediaException {
        final VideoSpecification videoSpecification = checkNotNull(mPlaybackSessionContext.getVideoSpec(), "videoSpecification");

        // Downloads are dropped only when both the video spec asks to skip stored assets and the
        // config permits it.
        final boolean disableDownloads = videoSpecification.doNotUseStoredAssets() && mPlaybackConfig.canDisableDownloads();
        if (disableDownloads) {
            mPlaybackSessionContext.setDownload(null);
        }

        // A download left in the context means local playback, so streaming setup is skipped
        // entirely and no data source is set here.
        if (mPlaybackSessionContext.getDownload() != null) {
            // Nothing to do; this task only prepares streaming playback.
            return;
        }

        // An active DRM playback marks this as a continuation of a running session, which selects
        // STREAMING_CONTINUOUS below.
        final boolean isSessionInProgress = mPlaybackSessionResources.getDrmSystem().isPlaybackActive();

        mPlaybackSessionContext.setContentSessionType(isSessionInProgress ?
                ContentSessionType.STREAMING_CONTINUOUS :
                ContentSessionType.STREAMING);
        mPlaybackSessionContext.setDeliveryType(DeliveryType.STREAMING);
        final SmoothStreamingVideoPresentationEventReporter eventReporter = mPlaybackSessionResources.getEventReporter();
        eventReporter.setDeliveryType(DeliveryType.STREAMING);

        // Like disableDownloads, this needs both the spec flag and the config; when true, fresh
        // urls are fetched even if some are already known.
        final boolean skipCache = videoSpecification.doNotUseStoredAssets() && mPlaybackConfig.canDisableCache();

        AudioVideoUrls audioVideoUrls = mPlaybackSessionContext.getAudioVideoUrls();

        boolean liveSessionReuseStatus = false;

        // Get a content session from cache if available for a live title
        if (ContentType.isLive(videoSpecification.getContentType())) {

            // Let the live cache know that playback is being prepared
            mPlaybackSessionResources.getCacheManager().getLiveCache().notifyPlaybackPrepared(videoSpecification.getTitleId());

            // Popping removes the session from the live cache, so it can be reused by only one
            // playback.
            final ContentSession cachedContentSession = mPlaybackSessionResources.getCacheManager()
                    .getLiveCache()
                    .popFromCache(videoSpecification.getTitleId());

            if (cachedContentSession != null) {
                DLog.logf("PlayerLifecycleWorkflow - Reusing the cached content session for live!");
                mPlaybackSessionContext.setContentSession(cachedContentSession);
                liveSessionReuseStatus = true;
                // The reused session must report to this playback's content management bus, not
                // the one it was created with.
                cachedContentSession.getEventDispatcher().registerEventBus(mPlaybackSessionResources.getContentManagementEventBus());
                // Urls from the reused session take precedence over any urls already on the
                // context.
                audioVideoUrls = cachedContentSession.getAudioVideoUrls();
            }
        }

        final CacheRecord cacheRecord = mPlaybackSessionContext.getCacheRecord();

        mPlaybackSessionResources.getPlaybackEventTransport().postEvent(new CacheStatusEvent(videoSpecification, cacheRecord));

        if (cacheRecord != null) {
            // Propagate the offline key id from the cache record to the playback session context
            mPlaybackSessionContext.setOfflineKeyId(cacheRecord.getOfflineKeyId());
        }

        // Video specification with any playback envelope updates applied
        VideoSpecification updatedVideoSpecification = videoSpecification;

        // Cached urls are used only when no urls came from the context or a reused live session.
        if (audioVideoUrls == null && cacheRecord != null) {
            DLog.logf("PlayerLifecycleWorkflow - using cached audiovideourls from the cache record");
            audioVideoUrls = cacheRecord.getAudioVideoUrls();

            if (cacheRecord.getPlaybackEnvelope() != null) {
                // Update videospec with the playbackEnvelope persisted in the cache record
                final VideoSpecification offlineVideoSpec = VideoSpecification.newBuilder(videoSpecification)
                        .setPlaybackEnvelope(cacheRecord.getPlaybackEnvelope())
                        .build();

                // The context is updated as well as the local copy so later tasks see the cached
                // envelope.
                mPlaybackSessionContext.setVideoSpec(offlineVideoSpec);
                updatedVideoSpecification = offlineVideoSpec;
            }
        }

        // The original spec is passed, not updatedVideoSpecification; only its start time is read
        // for the data source.
        final PlaybackDataSource playbackDataSource =
                detectDataSource(cacheRecord, audioVideoUrls, videoSpecification, liveSessionReuseStatus);

        mPlaybackSessionContext.setDataSource(playbackDataSource);

        // Urls are fetched anew when none were found or when stored assets must not be used, even
        // if cached urls were picked up above.
        if (audioVideoUrls == null || skipCache || disableDownloads) {

            PlaybackEnvelope offlineEnvelope = null;

            // Validate the playback envelope supplied with the video specification
            if (videoSpecification.getPlaybackEnvelope() != null) {
                // A failed envelope check fails the task as a ContentException, which SimpleTask
                // reports through the exception callback.
                try {
                    offlineEnvelope = mPlaybackEnvelopeValidator.validate(videoSpecification.getPlaybackEnvelope());
                } catch (final PlaybackEnvelopeValidationException e) {
                    throw new ContentException(e.getErrorMessage());
                }
            }

            // Specify the validated playback envelope so urlvending can get updated values
            if (offlineEnvelope != null) {
                // Built from updatedVideoSpecification, so a validated envelope replaces any
                // envelope taken from the cache record.
                final VideoSpecification offlineVideoSpec = VideoSpecification.newBuilder(updatedVideoSpecification)
                        .setPlaybackEnvelope(offlineEnvelope)
                        .build();
                mPlaybackSessionContext.setVideoSpec(offlineVideoSpec);
                updatedVideoSpecification = offlineVideoSpec;
            }

            // Requires a non-null result; the audio language line below reads the urls without a
            // null check.
            audioVideoUrls = mPlayerResourcesCache.getAudioVideoUrls(
                    updatedVideoSpecification,
                    offlineEnvelope,
                    mPlaybackSessionContext.getVideoOptions().getSessionContext(),
                    mPlaybackSessionContext.getContentSessionType(),
                    mPlaybackSessionContext.isPlaybackStarted());
        }

        // Report the default audio language for the requested audio tracks.
        eventReporter.setAudioLanguage(AudioTrackUtils.getDefaultLanguageCode(videoSpecification.getAudioTrackIds(),
                                                            audioVideoUrls.getAudioTrackMetadataList()));

        // Stored last so the context only holds urls after every earlier step succeeded.
        mPlaybackSessionContext.setAudioVideoUrls(audioVideoUrls);
    }
}

/*
 * Fetches playback URLs, cuepoint playlists and DRM licenses through a single GetPlaybackResources
 * gateway, and turns every failure into a ContentException or DrmLicensingException. getUrls uses
 * shouldMakeCombinedCall to choose between a combined request (URLs, settings, cuepoints) and a
 * URLs-only request. Both routes end in getAudioVideoUrlsFromPlaybackResourcesWrapper, which
 * unwraps the response or throws. The license and cuepoint methods make their own single-resource
 * requests and check failures in the same order: a BoltException from the call, then per-resource
 * errors in the response, then a top-level response error. Service error codes are translated
 * through the static EXPECTED_CONTENT_ERRORS table, where ErrorCodeWrapper picks the streaming or
 * download variant by consumption type.
 */
package com.amazon.avod.media.service;

import com.amazon.atv.cuepoint.CuepointPlaylist;
import com.amazon.atvplaybackdevice.types.ConsumptionType;
import com.amazon.atvplaybackdevice.types.Resource;
import com.amazon.atvplaybackdevice.types.ResourceUsage;
import com.amazon.atvplaybackdevice.types.VideoMaterialType;
import com.amazon.atvplaybackresource.PRSException;
import com.amazon.atvplaybackresource.PlayReadyLicense;
import com.amazon.atvplaybackresource.PlaybackSettings;
import com.amazon.atvplaybackresource.widevine.WidevineLicenseResource;
import com.amazon.avod.content.ContentException;
import com.amazon.avod.content.ContentException.ContentError;
import com.amazon.avod.content.urlvending.AudioVideoUrls;
import com.amazon.avod.content.urlvending.AudioVideoUrlsBuilder;
import com.amazon.avod.content.urlvending.EPrivacyConsentData;
import com.amazon.avod.core.AVODRemoteException;
import com.amazon.avod.drm.playready.PlayReadyContentIdentifier;
import com.amazon.avod.identity.IdentityShim;
import com.amazon.avod.media.ads.AdvertisingIdCollector;
import com.amazon.avod.media.ads.NoopAdvertisingIdCollector;
import com.amazon.avod.media.ads.internal.config.AdsConfig;
import com.amazon.avod.media.downloadservice.DownloadStatistics;
import com.amazon.avod.media.framework.MediaSystemSharedDependencies;
import com.amazon.avod.media.framework.error.DrmLicensingException;
import com.amazon.avod.media.framework.error.LicenseError;
import com.amazon.avod.media.framework.error.MediaException;
import com.amazon.avod.media.playback.ContentType;
import com.amazon.avod.media.playback.QOSCommunicationService;
import com.amazon.avod.media.playback.support.PlaybackSupportEvaluator;
import com.amazon.avod.playback.PlaybackEventReporter;
import com.amazon.avod.playback.drm.DrmScheme;
import com.amazon.avod.playback.event.playback.AdVastManifestDownloadedEvent;
import com.amazon.avod.playback.renderer.RendererSchemeType;
import com.amazon.avod.playbackclient.utils.VideoMaterialTypeUtils;
import com.amazon.avod.playbackresource.PlaybackResourceConfig;
import com.amazon.avod.playbackresource.PlaybackResources;
import com.amazon.avod.playbackresource.PlaybackResourcesWrapper;
import com.amazon.avod.playbackresource.PlaybackSettingsTransformer;
import com.amazon.avod.prs.AdditionalParams;
import com.amazon.avod.prs.GetPlaybackResources;
import com.amazon.avod.prs.GetPlaybackResourcesFactory;
import com.amazon.avod.prs.GetPlaybackResourcesPlayerRequest;
import com.amazon.avod.prs.PlaybackResourcesResponseListener;
import com.amazon.avod.qos.metadata.QOSEventName;
import com.amazon.avod.util.DLog;
import com.amazon.bolthttp.BoltException;
import com.amazon.bolthttp.Request;
import com.amazon.bolthttp.Response;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import java.util.Map;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * A client used to query for playback resources from the Playback Resource Service (PRS).
 */
public class GetPlaybackResourcesServiceClient {
    /**
     * Mappings of PRS server error codes to client generated content errors.
     */
    public static final ImmutableMap<String, ErrorCodeWrapper> EXPECTED_CONTENT_ERRORS =
        (new ImmutableMap.Builder<String, ErrorCodeWrapper>())
            .put("PRS.NoRights.NoAvailableStreams", new ErrorCodeWrapper(
                    ContentException.ContentError.NO_AVAILABLE_ONLINE_STREAMS,
                    LicenseError.AIV_LICENSE_SERVICE_CALL_NO_AVAILABLE_ONLINE_STREAMS))
            .put("PRS.CacheLoadShed", new ErrorCodeWrapper(
                    ContentException.ContentError.SERVICE_CALL_LOAD_SHED,
                    LicenseError.AIV_LICENSE_SERVICE_CALL_LOAD_SHED))
            .put("PRS.NoRights.InvalidGeoIP", new ErrorCodeWrapper(
                    ContentException.ContentError.INVALID_GEO_IP,
                    LicenseError.AIV_LICENSE_SERVICE_CALL_INVALID_GEO_IP))
            .put("PRS.Dependency", new ErrorCodeWrapper(
                    ContentException.ContentError.TEMPORARILY_UNAVAILABLE,
                    LicenseError.AIV_LICENSE_SERVICE_CALL_TEMPORARILY_UNAVAILABLE))
            .put("PRS.NoRights.DownloadLimitExceeded", new ErrorCodeWrapper(
                    ContentException.ContentError.SERVICE_ERROR,
                    ContentException.ContentError.NO_AVAILABLE_DOWNLOAD_RIGHTS,
                    LicenseError.AIV_LICENSE_SERVICE_CALL_FAILURE,
                    LicenseError.AIV_LICENSE_SERVICE_CALL_NO_AVAILABLE_DOWNLOAD_RIGHTS))
            .put("PRS.NoRights.NotOwned", new ErrorCodeWrapper(
                    ContentException.ContentError.STREAMING_NOT_OWNED,
                    ContentException.ContentError.DOWNLOAD_NOT_OWNED,
                    LicenseError.AIV_LICENSE_SERVICE_CALL_STREAMING_NOT_OWNED,
                    LicenseError.AIV_LICENSE_SERVICE_CALL_DOWNLOAD_NOT_OWNED))
            .put("PRS.NoRights.AnonymizerIP", new ErrorCodeWrapper(
                    ContentException.ContentError.HTTP_PROXY_ERROR,
                    LicenseError.AIV_LICENSE_HTTP_PROXY_ERROR))
            .put("PRS.NoRights.Blackouts", new ErrorCodeWrapper(
                    ContentException.ContentError.GAME_BLACKOUT,
                    LicenseError.AIV_LICENSE_SERVICE_CALL_GAME_BLACKOUT))
            .put("PRS.NoRights.PVLowerTierConcurrencyLimitUpgrade", new ErrorCodeWrapper(
                    ContentException.ContentError.LOWER_TIER_CONCURRENCY_LIMIT,
                    LicenseError.AIV_LICENSE_SERVICE_CALL_LOWER_TIER_CONCURRENCY_LIMIT))
            .put("PRS.NoRights.PVLowerTierDeviceNotPermittedAccess", new ErrorCodeWrapper(
                    ContentException.ContentError.LOWER_TIER_PRIME_DEVICE_NOT_AUTHORIZED,
                    LicenseError.AIV_LICENSE_SERVICE_CALL_LOWER_TIER_PRIME_DEVICE_NOT_AUTHORIZED))
            .build();

    /**
     * Read only in getCuepointPlaylist, for the video frame-rate override flag; both public
     * constructors take it from the AVODServiceConfig singleton.
     */
    private final AVODServiceConfig mAVODServiceConfig;
    /**
     * Passed into the parameter objects for URL and license requests so device capabilities shape
     * the request; also queried directly for HD, UHD and HDR support when a cuepoint request
     * decides the frame-rate override.
     */
    private final PlaybackSupportEvaluator mPlaybackSupportEvaluator;
    /**
     * The only way this class reaches the service: every public method calls its get with title,
     * material type, consumption type, resource usage, desired resources, parameters, session
     * context and listener.
     */
    private final GetPlaybackResources mGetPlaybackResources;
    /**
     * Used by cuepoint requests and by the URLs-only branch of getUrls; the second public
     * constructor puts a NoopAdvertisingIdCollector here instead.
     */
    private final AdvertisingIdCollector mAdvertisingIdCollector;
    /**
     * This timeout and the stale-data flag below are read only when getCuepointPlaylist builds its
     * AdvertisingIdInformation.
     */
    private final long mAdvertisingIdCollectorTimeoutInMillis;
    private final boolean mShouldAdvertisingIdCollectorUseStaleData;
    /**
     * May be null because the constructor does not check it; the default listener built in
     * getPlaybackResources tests it before each postEvent.
     */
    private final QOSCommunicationService mQOSCommunicationService;
    /**
     * This and the next flag are read only by shouldMakeCombinedCall, which picks one of them by
     * consumption type.
     */
    private final boolean mIsSSAIEnabledForStreaming;
    private final boolean mIsSSAIEnabledForDownloads;
    /**
     * When true and the identity reports a child profile, shouldMakeCombinedCall returns false
     * before it looks at ads or SSAI.
     */
    private final boolean mShouldSuppressCuepointsForChildRole;
    /**
     * Queried only for isChild, and only when child cuepoint suppression is on.
     */
    private final IdentityShim mIdentity;

    /* Convenience constant for callers that supply no response listener. */
    public static final PlaybackResourcesResponseListener<?> NULL_PRS_RESPONSE_LISTENER = null;

    /**
     * Default constructor.
     */
    public GetPlaybackResourcesServiceClient(final PlaybackSupportEvaluator playbackSupportEvaluator,
            final AdvertisingIdCollector advertisingIdCollector, QOSCommunicationService qosCommunicationService) {
        // Takes every setting from the config singletons and wraps a new
        // GetPlaybackResourcesPlayerRequest with createNonCachingInstance. Tests use the
        // package-private constructor to inject all of these directly.
        this(AVODServiceConfig.getInstance(),
                playbackSupportEvaluator,
                advertisingIdCollector,
                AVODServiceConfig.getInstance().isAdvertisingIdCollectorUseStaleData(),
                AVODServiceConfig.getInstance().getAdvertisingIdCollectorTimeoutInMillis(),
                GetPlaybackResourcesFactory.createNonCachingInstance(
                        new GetPlaybackResourcesPlayerRequest()),
                PlaybackResourceConfig.getInstance(), qosCommunicationService, AdsConfig.getInstance().isSSAIEnabled(),
                AdsConfig.getInstance().isSSAIEnabledForDownloads(),
                AdsConfig.getInstance().shouldSuppressCuepointsForChildRole(),
                MediaSystemSharedDependencies.getInstance().getIdentityShim()
        );
    }

    /**
     * @param playbackSupportEvaluator
     *            The {@link PlaybackSupportEvaluator} to use.
     * @param getPlaybackResources
     *            The {@link GetPlaybackResources} to use for fetching playback resources.
     */
    public GetPlaybackResourcesServiceClient(final PlaybackSupportEvaluator playbackSupportEvaluator,
                                             final GetPlaybackResources getPlaybackResources, QOSCommunicationService qosCommunicationService) {
        // Same singleton wiring as the first constructor, except that it uses the supplied gateway
        // and a NoopAdvertisingIdCollector in place of a caller-given collector.
        this(
                AVODServiceConfig.getInstance(),
                playbackSupportEvaluator,
                new NoopAdvertisingIdCollector(),
                AVODServiceConfig.getInstance().isAdvertisingIdCollectorUseStaleData(),
                AVODServiceConfig.getInstance().getAdvertisingIdCollectorTimeoutInMillis(),
                getPlaybackResources,
                PlaybackResourceConfig.getInstance(),
                qosCommunicationService,
                AdsConfig.getInstance().isSSAIEnabled(),
                AdsConfig.getInstance().isSSAIEnabledForDownloads(),
                AdsConfig.getInstance().shouldSuppressCuepointsForChildRole(),
                MediaSystemSharedDependencies.getInstance().getIdentityShim()
        );
    }

    /**
     * @param avodServiceConfig
     *            A non-null {@link AVODServiceConfig} object.
     * @param playbackSupportEvaluator
     *            A non-null {@link PlaybackSupportEvaluator}
     * @param advertisingIdCollector
     *            A non-null {@link AdvertisingIdCollector}
     * @param getPlaybackResources
     *            A non-null {@link GetPlaybackResources} object
     * @param playbackResourceConfig
     *            A non-null {@link com.amazon.avod.playbackresource.PlaybackResourceConfig} object.
     * @param isSSAIEnabledForDownloads
     *            True if the client is configured for server side ad insertion for downloads
     */
    @VisibleForTesting
    GetPlaybackResourcesServiceClient(
            @Nonnull final AVODServiceConfig avodServiceConfig,
            @Nonnull final PlaybackSupportEvaluator playbackSupportEvaluator,
            @Nonnull final AdvertisingIdCollector advertisingIdCollector,
            final boolean shouldAdvertisingIdCollectorUseStaleCache,
            final long advertisingIdCollectorTimeoutInMillis,
            @Nonnull final GetPlaybackResources getPlaybackResources,
            @Nonnull final PlaybackResourceConfig playbackResourceConfig,
            final QOSCommunicationService qosCommunicationService,
            final boolean isSSAIEnabledForStreaming, final boolean isSSAIEnabledForDownloads,
            final boolean shouldSuppressCuepointsForChildRole, final IdentityShim identity
    ) {
        // The required dependencies throw NullPointerException naming the argument, so bad wiring
        // fails at construction rather than on the first request.
        mAVODServiceConfig = Preconditions.checkNotNull(avodServiceConfig, "avodServiceConfig");
        mPlaybackSupportEvaluator = Preconditions.checkNotNull(playbackSupportEvaluator, "playbackSupportEvaluator");
        mGetPlaybackResources = Preconditions.checkNotNull(getPlaybackResources, "getPlaybackResources");
        mAdvertisingIdCollector = Preconditions.checkNotNull(advertisingIdCollector, "advertisingIdCollector");
        mAdvertisingIdCollectorTimeoutInMillis = advertisingIdCollectorTimeoutInMillis;
        mShouldAdvertisingIdCollectorUseStaleData = shouldAdvertisingIdCollectorUseStaleCache;
        Preconditions.checkNotNull(playbackResourceConfig, "playbackResourceConfig");
        mQOSCommunicationService = qosCommunicationService;
        mIsSSAIEnabledForStreaming = isSSAIEnabledForStreaming;
        mIsSSAIEnabledForDownloads = isSSAIEnabledForDownloads;
        mShouldSuppressCuepointsForChildRole = shouldSuppressCuepointsForChildRole;
        // Must be non-null, because shouldMakeCombinedCall calls isChild on it whenever child
        // suppression is enabled.
        mIdentity = Preconditions.checkNotNull(identity, "identityShim");
    }

    /**
     * Queries PRS for AudioVideoUrls.
     *
     * @return The {@link AudioVideoUrls}.
     * @throws ContentException
     *             Thrown when something goes wrong.
     */
    private AudioVideoUrls getAudioVideoUrlsFromPlaybackResourcesWrapper(
            final String titleId,
            final VideoMaterialType videoMaterialType,
            final ConsumptionType consumptionType,
            final ResourceUsage resourceUsage,
            final Set<Resource> desiredResources,
            final AdditionalParams queryParams,
            final PlaybackResourcesResponseListener responseListener,
            final com.amazon.avod.media.playback.support.ConsumptionType contentConsumptionType,
            final boolean cachingResources,
            @Nonnull final String unifiedContentErrorMessage,
            @Nonnull final Map<String, String> sessionContext,
            @Nullable final PlaybackSettings playbackSettings
    ) throws ContentException
    {
        // Trigger QA PRS error injection if enabled
        QATriggerPRSError.getInstance().triggerPRSErrorIfEnabled();

        // The result comes from one gateway call and a fixed order of checks. If URLs are present
        // they are returned. If not, the first error found under PlaybackUrls, PlaybackSettings or
        // CuepointPlaylist is thrown, in that order, and otherwise a generic SERVICE_ERROR. If the
        // response has no resources at all, a top-level error is mapped only when it has both a
        // code and a message. Every path returns URLs or throws ContentException.
        final PlaybackResourcesWrapper response;
        try {
            // Only BoltException is caught here; any other runtime exception from the gateway
            // passes to the caller unchanged.
            response = mGetPlaybackResources.get(
                    titleId, videoMaterialType, consumptionType, resourceUsage,
                    desiredResources, queryParams, sessionContext, responseListener);
        } catch (final BoltException e) {
            // The component cause decides the classification. A remote service exception keeps its
            // error code through EXPECTED_CONTENT_ERRORS; any other cause is reported as
            // NETWORK_ERROR with the caller's message.
            final Throwable componentCause = e.getComponentCause();
            if (componentCause instanceof AVODRemoteException) {
                // Treat this an unexpected exception that is still the server's fault
                throw toContentException((AVODRemoteException) componentCause, contentConsumptionType);
            } else {
                // Assume it's a Bolt exception reflecting a client-side error
                throw new ContentException(ContentError.NETWORK_ERROR,
                        unifiedContentErrorMessage);
            }
        }

        // URLs take priority over errors. A response with URLs and also a CuepointPlaylist error
        // still returns the URLs, because the error map is read only when URLs are absent.
        final Optional<PlaybackResources> responsePlaybackResources = response.getPlaybackResources();
        if (responsePlaybackResources.isPresent()) {
            final PlaybackResources playbackResources = responsePlaybackResources.get();
            final Optional<AudioVideoUrls> urls = playbackResources.getAudioVideoUrls();
            if (urls.isPresent()) {
                // If an override was provided then supply it here.
                // Else, allow the PRS-supplied value to flow through.
                if (playbackSettings != null) {
                    // Both callers leave PlaybackSettings out of the requested set when an
                    // override is given, so the transformed override is the only source of
                    // settings. The service's URLs are copied through the builder with that
                    // override attached.
                    return new AudioVideoUrlsBuilder(urls.get())
                            .setPlaybackSettingsOverride(new PlaybackSettingsTransformer().transform(playbackSettings))
                            .build();
                } else {
                    return urls.get();
                }
            }

            // The order of these checks decides which error wins when several resources failed.
            // For example, errors on both PlaybackSettings and CuepointPlaylist raise the
            // PlaybackSettings mapping.
            final Map<Resource, PRSException> errorMap = playbackResources.getErrorsByResource();
            if (errorMap.containsKey(Resource.PlaybackUrls)) {
                throw toContentException(
                        contentConsumptionType,
                        errorMap.get(Resource.PlaybackUrls),
                        cachingResources);
            }
            if (errorMap.containsKey(Resource.PlaybackSettings)) {
                throw toContentException(
                        contentConsumptionType,
                        errorMap.get(Resource.PlaybackSettings),
                        cachingResources);
            }
            if (errorMap.containsKey(Resource.CuepointPlaylist)) {
                throw toContentException(
                        contentConsumptionType,
                        errorMap.get(Resource.CuepointPlaylist),
                        cachingResources);
            }
            // Resources came back with no URLs and no error for any of the three checked
            // resources; the caller's message and the cachingResources flag go into a generic
            // SERVICE_ERROR.
            throw new ContentException(ContentError.SERVICE_ERROR,
                    unifiedContentErrorMessage,
                    cachingResources);
        } else if (response.getError().isPresent() && response.getError().get().errorCode.isPresent()
                && response.getError().get().message.isPresent()) {
            // Reached only when the response has no PlaybackResources. A top-level error with a
            // code but no message skips this branch and falls to the generic SERVICE_ERROR below,
            // so its code is never looked up.
            throw toContentException(
                    contentConsumptionType,
                    response.getError().get(),
                    cachingResources);
        } else {
            // No resources and no usable top-level error: generic SERVICE_ERROR with the caller's
            // message.
            throw new ContentException(ContentError.SERVICE_ERROR,
                    unifiedContentErrorMessage,
                    cachingResources);
        }
    }

    /**
     *
     * Querying getPlaybackResources (PRS) to fetch CombinedPlaybackResources
     * which will contain the following resources, if they exist:
     * <ul>
     *   <li>Cuepoints (Instructions of when to display Ads and Badges)</li>
     *   <li>PlaybackUrls (resources like Audio, Video, Subtitles and UsageKey)</li>
     *   <li>PlaybackSettings (Fine grain controls which the renderer explicitly plays back audio, video and trick play)</li>
     * </ul>
     *
     * @throws ContentException
     *             Thrown when something goes wrong.
     */
    private AudioVideoUrls getPlaybackResources(
            final String titleId,
            final Optional<String> audioTrackId,
            final boolean cachingResources,
            final com.amazon.avod.media.playback.support.ConsumptionType consumptionType,
            final ContentType contentType,
            @Nonnull final Map<String, String> sessionContext,
            final Optional<String> userWatchSessionId,
            final Optional<String> resourcesCacheVersionHint,
            final PlaybackEventReporter playbackEventReporter,
            final boolean useParallelAdRequest,
            final @Nullable PlaybackResourcesResponseListener<?> responseListener,
            final RendererSchemeType rendererScheme,
            final String oneTimeCodec,
            final PlaybackSettings playbackSettings,
            final boolean adsEnabled,
            final EPrivacyConsentData ePrivacyConsentData
    ) throws ContentException
    {
        // Example: with an override PlaybackSettings the set is {PlaybackUrls, CuepointPlaylist};
        // with null it is all three. The same set goes into PlayerResourcesAndParams and to the
        // gateway, so the two cannot disagree.
        final ImmutableSet<Resource> desiredResourcesSet;
        if (playbackSettings != null) {
            desiredResourcesSet = ImmutableSet
                    .of(Resource.PlaybackUrls,
                        Resource.CuepointPlaylist);
        } else {
            desiredResourcesSet = ImmutableSet
                    .of(Resource.PlaybackUrls,
                        Resource.PlaybackSettings,
                        Resource.CuepointPlaylist);
        }
        // Collects the title, audio track, capability evaluator, codec, consent data, ad flags and
        // the desired set into the parameter object the gateway sends with the request.
        final PlayerResourcesAndParams additionalParams = new PlayerResourcesAndParams(
                titleId, audioTrackId, consumptionType, contentType, userWatchSessionId,
                resourcesCacheVersionHint, playbackEventReporter, useParallelAdRequest,
                mPlaybackSupportEvaluator, rendererScheme, oneTimeCodec,
                ePrivacyConsentData, desiredResourcesSet, adsEnabled
        );

        // A caller's listener is used as given. Only when it is null is a default listener built,
        // and that listener reports each completion, success or failure, through the QOS event
        // transport and playbackEventReporter.
        final PlaybackResourcesResponseListener responseListenerToUse =
                responseListener != null
                ? responseListener
                : new PlaybackResourcesResponseListener<PlaybackResourcesWrapper>() {

                    // Failure path: the posted event carries the BoltException, while the success
                    // path posts null in that position. The metric call is identical in both
                    // callbacks, so only the event records the outcome.
                    @Override
                    public void onHTTPFailure(
                            @Nonnull final Request<PlaybackResourcesWrapper> request,
                            final BoltException exception,
                            @Nullable final DownloadStatistics statistics) {
                        // This guard matters because the constructor accepts a null QOS service;
                        // the metric below is reported either way.
                        if (mQOSCommunicationService != null){
                            mQOSCommunicationService.getEventTransport().postEvent(
                                    new AdVastManifestDownloadedEvent(statistics, null, String.valueOf(request.getUrl()), exception));
                        }

                        // playbackEventReporter is captured from the enclosing call; getUrls has
                        // already checked it for null before this listener can exist.
                        playbackEventReporter.reportMetric(
                                QOSEventName.Information.toString(),
                                "CombinedPlaybackResourceRequest",
                                null,
                                null,
                                null);
                    }

                    // Success path: posts the same event type with a null exception, then reports
                    // the same metric as the failure callback.
                    @Override
                    public void onHTTPSuccess(
                            @Nonnull final Request<PlaybackResourcesWrapper> request,
                            @Nonnull final Response<PlaybackResourcesWrapper> response,
                            @Nullable final DownloadStatistics statistics) {
                        if (mQOSCommunicationService != null) {
                            mQOSCommunicationService.getEventTransport().postEvent(
                                    new AdVastManifestDownloadedEvent(statistics, null, String.valueOf(request.getUrl()), null));
                        }

                        playbackEventReporter.reportMetric(
                                QOSEventName.Information.toString(),
                                "CombinedPlaybackResourceRequest",
                                null,
                                null,
                                null);
                    }
                };


        // Fetch PlaybackResourcesWrapper from PRS
        return getAudioVideoUrlsFromPlaybackResourcesWrapper(
                titleId,
                VideoMaterialTypeUtils.fromPlayersContentType(contentType),
                ConsumptionType.forValue(consumptionType.name()),
                cachingResources ? ResourceUsage.CacheResources : ResourceUsage.ImmediateConsumption,
                desiredResourcesSet,
                additionalParams,
                responseListenerToUse,
                consumptionType,
                cachingResources,
                "Failed to get playback resources (PlaybackUrls, PlaybackSettings, CuePoint playlist",
                sessionContext,
                playbackSettings
        );
    }

    /**
     * Three checks in a fixed order, and the first that fails returns false: child suppression,
     * then adsEnabled, then the SSAI flag for the consumption type. Example: Download with ads
     * enabled, SSAI for downloads off and SSAI for streaming on returns false.
     */
    private boolean shouldMakeCombinedCall(
        @Nonnull final com.amazon.avod.media.playback.support.ConsumptionType consumptionType,
        final boolean adsEnabled
    )
    {
        // Check child profile before evaluating whether ads are enabled
        // If active profile is a child, then we skip the combined call
        if (mShouldSuppressCuepointsForChildRole && mIdentity.isChild()) {
            // The child check runs first, so a child profile skips the combined call even when ads
            // and SSAI are both enabled.
            DLog.logf("ServerInsertedPlaybackSession: Skipping combined call for child profile");
            return false;
        }

        // Check that ads have been enabled
        if (!adsEnabled) {
            // With ads disabled the SSAI flags are never read, so the URLs-only request is used
            // whatever the SSAI configuration.
            DLog.logf("ServerInsertedPlaybackSession: Skipping combined call to suppress ads");
            return false;
        }

        // ... and finally that SSAI is enabled for whatever consumption type is being used.
        switch (consumptionType) {
            // Downloads depend only on the download SSAI flag, and streaming below only on the
            // streaming one.
            case Download:
                return mIsSSAIEnabledForDownloads;
            case Streaming:
                return mIsSSAIEnabledForStreaming;
            // Any other consumption type is logged and gets no combined call, so getUrls falls
            // back to the URLs-only request.
            default:
                DLog.logf("Unrecognized consumption type: %s", consumptionType);
                return false;
        }
    }

    /**
     * Always resolves a known code with the streaming variant. For example,
     * "PRS.NoRights.NotOwned" gives STREAMING_NOT_OWNED and "PRS.NoRights.DownloadLimitExceeded"
     * gives SERVICE_ERROR; a null or unknown code also gives SERVICE_ERROR.
     */
    public static ContentError toContentError(@Nullable final String errorCode) {
        // The null test short-circuits, so a null code never reaches the map lookup.
        if (errorCode == null || EXPECTED_CONTENT_ERRORS.get(errorCode) == null) {
            return ContentError.SERVICE_ERROR;
        }
        // Resolved using the streaming mapping
        return EXPECTED_CONTENT_ERRORS.get(errorCode).getContentError(
                com.amazon.avod.media.playback.support.ConsumptionType.Streaming);
    }

    /**
     * Converts an {@link AVODRemoteException} into a {@link ContentException}.
     */
    static ContentException toContentException(
            final AVODRemoteException remoteException,
            final com.amazon.avod.media.playback.support.ConsumptionType consumptionType) {
        // Example: code "PRS.CacheLoadShed" maps to SERVICE_CALL_LOAD_SHED for either consumption
        // type, because its wrapper was built with one error for both.
        final String errorCode = remoteException.getErrorCode();
        final ErrorCodeWrapper errorCodeWrapper = EXPECTED_CONTENT_ERRORS.get(errorCode);

        if (errorCodeWrapper != null) {
            // Both branches keep the raw error code as the message, the remote exception as the
            // cause and its URL; only the ContentError differs.
            return new ContentException(errorCodeWrapper.getContentError(consumptionType), errorCode,
                    remoteException, remoteException.getUrl());
        } else {
            // An unknown code still produces a ContentException with that code, so callers can see
            // what the service returned.
            return new ContentException(ContentException.ContentError.SERVICE_ERROR,
                    errorCode, remoteException, remoteException.getUrl());
        }
    }

    /**
     * Converts a {@link PRSException} into a {@link ContentException}.
     *
     * @param consumptionType is for classification.
     */
    private ContentException toContentException(final com.amazon.avod.media.playback.support.ConsumptionType consumptionType,
                                                final PRSException prsError) {
        // Two-argument form, used by getCuepointPlaylist. The message falls back to the code:
        // "PRS.Dependency" with no message gives TEMPORARILY_UNAVAILABLE with message
        // "PRS.Dependency".
        if (prsError.errorCode.isPresent()) {
            final String errorCode = prsError.errorCode.get();
            final String errorMessage = prsError.message.or(errorCode);
            final ErrorCodeWrapper errorCodeWrapper = EXPECTED_CONTENT_ERRORS.get(errorCode);

            if (errorCodeWrapper != null) {
                // The wrapper picks the streaming or download ContentError; any consumption type
                // other than Streaming gets the download variant.
                return new ContentException(errorCodeWrapper.getContentError(consumptionType), errorMessage);
            } else {
                return new ContentException(ContentError.SERVICE_ERROR);
            }
        } else {
            // A PRSException without a code cannot be looked up, so it is classified as
            // SERVICE_ERROR.
            return new ContentException(ContentError.SERVICE_ERROR);
        }
    }
    /**
     * Same mapping as the two-argument form, but each ContentException it creates also carries
     * cachingResources; getAudioVideoUrlsFromPlaybackResourcesWrapper uses this form.
     */
    private ContentException toContentException(final com.amazon.avod.media.playback.support.ConsumptionType consumptionType,
                                                final PRSException prsError, final boolean cachingResources) {
        if (prsError.errorCode.isPresent()) {
            final String errorCode = prsError.errorCode.get();
            final String errorMessage = prsError.message.or(errorCode);
            final ErrorCodeWrapper errorCodeWrapper = EXPECTED_CONTENT_ERRORS.get(errorCode);

            if (errorCodeWrapper != null) {
                // Example: "PRS.NoRights.DownloadLimitExceeded" during Download gives
                // NO_AVAILABLE_DOWNLOAD_RIGHTS, and during Streaming gives SERVICE_ERROR, with the
                // message or the code as text.
                return new ContentException(errorCodeWrapper.getContentError(consumptionType), errorMessage,
                        cachingResources);
            } else {
                return new ContentException(ContentError.SERVICE_ERROR, cachingResources);
            }
        } else {
            return new ContentException(ContentError.SERVICE_ERROR, cachingResources);
        }
    }

    /**
     * License counterpart of the remote-exception conversion. The wrapper's LicenseError is chosen
     * by consumption type: "PRS.NoRights.NotOwned" gives
     * AIV_LICENSE_SERVICE_CALL_STREAMING_NOT_OWNED when streaming and
     * AIV_LICENSE_SERVICE_CALL_DOWNLOAD_NOT_OWNED otherwise.
     */
    static DrmLicensingException toDrmLicensingException(final AVODRemoteException remoteException,
                                                         final com.amazon.avod.media.playback.support.ConsumptionType consumptionType,
                                                         final DrmScheme scheme) {
        final String errorCode = remoteException.getErrorCode();
        final ErrorCodeWrapper errorCodeWrapper = EXPECTED_CONTENT_ERRORS.get(errorCode);

        if (errorCodeWrapper != null) {
            return new DrmLicensingException(errorCodeWrapper.getLicenseError(consumptionType), errorCode, remoteException,
                    scheme, remoteException.getUrl());
        } else {
            // Unknown codes become AIV_LICENSE_SERVICE_CALL_FAILURE but keep the code, the cause,
            // the DRM scheme and the URL.
            return new DrmLicensingException(LicenseError.AIV_LICENSE_SERVICE_CALL_FAILURE, errorCode, remoteException,
                    scheme, remoteException.getUrl());
        }
    }

    /**
     * Converts a {@link PRSException} into a {@link DrmLicensingException}.
     */
    public static DrmLicensingException toDrmLicensingException(
            final com.amazon.avod.media.playback.support.ConsumptionType consumptionType, final PRSException prsError, final DrmScheme scheme) {
        // Converts a service error for the license paths. A known code uses the message, or the
        // code when there is no message. An unknown code uses the code itself as the message. A
        // missing code gets a fixed text, so every exception has readable text.
        if (prsError.errorCode.isPresent()) {
            final String errorCode = prsError.errorCode.get();
            final String errorMessage = prsError.message.or(errorCode);
            final ErrorCodeWrapper errorCodeWrapper = EXPECTED_CONTENT_ERRORS.get(errorCode);

            if (errorCodeWrapper != null) {
                // Example: "PRS.NoRights.Blackouts" with no message gives
                // AIV_LICENSE_SERVICE_CALL_GAME_BLACKOUT with message "PRS.NoRights.Blackouts".
                return new DrmLicensingException(errorCodeWrapper.getLicenseError(consumptionType), errorMessage, scheme);
            } else {
                return new DrmLicensingException(LicenseError.AIV_LICENSE_SERVICE_CALL_FAILURE, errorCode, scheme);
            }
        } else {
            return new DrmLicensingException(LicenseError.AIV_LICENSE_SERVICE_CALL_FAILURE, "Unknown service error fetching license", scheme);
        }
    }

    /**
     * Requests a PlayReady license from PRS and returns the result.
     *
     * @param contentIdentifier
     *            A non-null {@link com.amazon.avod.drm.playready.PlayReadyContentIdentifier} for the content.
     * @param base64EncodedChallenge
     *            A Base64 encoded challenge.
     * @param isDownload
     *            True if the request is part of a download, false if streaming.
     * @param isPersistent
     *            True if the request is for a persistent license, false if not.
     * @param consumptionType The Consumption Type for which the request is being made
     * @return A non-null {@link PlayReadyLicense} containing a PlayReady response.
     * @param useStaleCache
     *            True if the PRS can return stale data when identity user data is not fresh. False otherwise
     * @throws com.amazon.avod.media.framework.error.DrmLicensingException
     *             An exception indicating a failure in licensing.
     */
    public PlayReadyLicense getPlayReadyLicense(
            @Nonnull final PlayReadyContentIdentifier contentIdentifier,
            @Nonnull final String base64EncodedChallenge,
            final boolean isDownload,
            @Nonnull final boolean forceOfflinePlaybackResources,
            @Nonnull final com.amazon.avod.media.playback.support.ConsumptionType consumptionType,
            @Nonnull final ContentType contentType,
            final boolean useStaleCache,
            final PlaybackResourcesResponseListener responseListener,
            final RendererSchemeType rendererSchemeType,
            final String oneTimeCodec,
            final boolean isPersistent,
            @Nonnull final Map<String, String> sessionContext
    )
            throws DrmLicensingException
    {
        // The javax @Nonnull annotations are not enforced at runtime, so these checks are what
        // reject nulls. Unlike getUrls, a responseListener is required here.
        Preconditions.checkNotNull(contentIdentifier, "contentIdentifier");
        Preconditions.checkNotNull(base64EncodedChallenge, "base64EncodedChallenge");
        Preconditions.checkNotNull(consumptionType, "consumptionType");
        Preconditions.checkNotNull(contentType, "contentType");
        Preconditions.checkNotNull(responseListener, "responseListener");
        Preconditions.checkNotNull(rendererSchemeType, "rendererSchemeType");
        Preconditions.checkNotNull(sessionContext, "sessionContext");

        // The title id and key id come from the content identifier. PlayReadyLicense is named as
        // the requested resource, and the desired set passed to the gateway is read back from this
        // same object.
        final LicenseRequestResourcesAndParams additionalParams = new LicenseRequestResourcesAndParams(
                contentIdentifier.getTitleId(), consumptionType, contentType,
                mPlaybackSupportEvaluator, rendererSchemeType, base64EncodedChallenge,
                Resource.PlayReadyLicense, oneTimeCodec, contentIdentifier.getKeyId(),
                useStaleCache, isPersistent, isDownload);

        final PlaybackResourcesWrapper response;
        try {
            // Resource usage is chosen by forceOfflinePlaybackResources (true gives
            // CacheResources), not by isDownload; isDownload travels only inside the parameter
            // object.
            response = mGetPlaybackResources.get(contentIdentifier.getTitleId(),
                    VideoMaterialTypeUtils.fromPlayersContentType(contentType),
                    ConsumptionType.forValue(consumptionType.name()),
                    forceOfflinePlaybackResources ? ResourceUsage.CacheResources : ResourceUsage.ImmediateConsumption,
                    additionalParams.getDesiredResourcesSet(),
                    additionalParams, sessionContext, responseListener);
        } catch (final BoltException e) {
            // A remote service cause is mapped through the license error table with the PLAYREADY
            // scheme; any other cause becomes AIV_LICENSE_SERVICE_CALL_NETWORK_ERROR with the
            // BoltException attached.
            final Throwable componentCause = e.getComponentCause();
            if (componentCause instanceof AVODRemoteException) {
                throw toDrmLicensingException((AVODRemoteException) componentCause, consumptionType, DrmScheme.PLAYREADY);
            } else {
                throw new DrmLicensingException(LicenseError.AIV_LICENSE_SERVICE_CALL_NETWORK_ERROR,
                        "Exception requesting PlayReadyLicense", e, DrmScheme.PLAYREADY);
            }
        }

        // Order: a present license is returned; else a PlayReadyLicense error is mapped; else
        // resources without either give MALFORMED_RESPONSE. With no resources, a top-level error
        // is mapped, and with nothing at all the result is a plain FAILURE.
        final Optional<PlaybackResources> responsePlaybackResources = response.getPlaybackResources();
        if (responsePlaybackResources.isPresent()) {
            final Optional<PlayReadyLicense> encodedPayload = responsePlaybackResources.get().getPlayReadyLicense();
            if (encodedPayload.isPresent()) {
                return encodedPayload.get();
            } else {
                // Only the error entry for PlayReadyLicense counts here; errors for other
                // resources in the map are ignored.
                Map<Resource, PRSException> errorMap = responsePlaybackResources.get().getErrorsByResource();
                if (errorMap.containsKey(Resource.PlayReadyLicense)) {
                    throw toDrmLicensingException(consumptionType, errorMap.get(Resource.PlayReadyLicense), DrmScheme.PLAYREADY);
                }
                throw new DrmLicensingException(LicenseError.AIV_LICENSE_SERVICE_CALL_MALFORMED_RESPONSE,
                        "Null PlayReadyLicense response from server", DrmScheme.PLAYREADY);
            }
        } else if (response.getError().isPresent()) {
            // Unlike the URL path, a top-level error is mapped even without a code or message;
            // toDrmLicensingException then supplies its fixed unknown-error text.
            throw toDrmLicensingException(consumptionType, response.getError().get(), DrmScheme.PLAYREADY);
        } else {
            // Neither resources nor an error came back, so the result is a generic licensing
            // failure tagged PLAYREADY.
            throw new DrmLicensingException(LicenseError.AIV_LICENSE_SERVICE_CALL_FAILURE,
                    "Failed to fetch PlayReadyLicense", DrmScheme.PLAYREADY);
        }
    }

    /**
     * Returns the CuepointPlaylist for a title.
     *
     * @param titleId        the title id of the content
     * @param sessionContext the session context sent with the request
     * @param isTrailer       whether this content is a trailer.
     * @param responseListener Listener for the HTTP response
     * @param rendererSchemeType The renderer and DRM of the content to be played back
     * @param oneTimeCodec   the one-time codec passed with the request
     * @return {@link CuepointPlaylist} The CuepointPlaylist for the asset
     * @throws MediaException Media exception.
     */
    public Optional<CuepointPlaylist> getCuepointPlaylist(final String titleId,
                                                          @Nonnull final Map<String, String> sessionContext,
                                                          final boolean isTrailer,
                                                          final PlaybackResourcesResponseListener responseListener,
                                                          final RendererSchemeType rendererSchemeType,
                                                          final String oneTimeCodec) throws MediaException {

        // Unlike the other fetch methods, this can return an absent Optional: when the service
        // sends resources with neither a playlist nor a CuepointPlaylist error.
        final PlaybackResourcesWrapper response;

        // If ad master is enabled, short-circuit the response and provide the injected cuepointPlaylist
        if (AdsConfig.getInstance().getAdMasterEnabled()){
            // When ad master is enabled, no service call is made and the listener is never
            // invoked. Guava's Optional.of throws if the configured playlist is null.
            return Optional.of(AdsConfig.getInstance().getAdMasterInjectedCuepoint());
        }
        try {
            // The && short-circuits: with the override flag off the evaluator is never asked.
            // Example: flag on and a device that supports only HD gives true.
            final boolean adjustVideoFrameRate = mAVODServiceConfig.isVideoFrameRateOverrideEnabled() &&
                    (mPlaybackSupportEvaluator.isUhdSupported(rendererSchemeType)
                            || mPlaybackSupportEvaluator.isHdrSupported(rendererSchemeType)
                            || mPlaybackSupportEvaluator.isHdSupported(rendererSchemeType));
            // Unlike the URL and license requests, this parameter object carries the advertising
            // id collector with its stale-data flag and timeout, plus the frame-rate and codec
            // options.
            final AdvertisingIdInformation additionalParams = new AdvertisingIdInformation(mAdvertisingIdCollector,
                    mShouldAdvertisingIdCollectorUseStaleData, mAdvertisingIdCollectorTimeoutInMillis, adjustVideoFrameRate,
                    oneTimeCodec);
            // The request is always Streaming and ImmediateConsumption, and only CuepointPlaylist
            // is asked for; the material type comes only from isTrailer (Trailer or Feature).
            response = mGetPlaybackResources.get(titleId,
                    isTrailer ? VideoMaterialType.Trailer : VideoMaterialType.Feature,
                    ConsumptionType.Streaming, ResourceUsage.ImmediateConsumption,
                    ImmutableSet.of(Resource.CuepointPlaylist), additionalParams, sessionContext, responseListener);
        } catch (final BoltException e) {
            // Remote service errors are classified with the streaming mapping; any other
            // BoltException cause becomes NETWORK_ERROR.
            final Throwable componentCause = e.getComponentCause();
            if (componentCause instanceof AVODRemoteException) {
                // Treat this an unexpected exception that is still the server's fault.
                throw toContentException((AVODRemoteException) componentCause,
                        com.amazon.avod.media.playback.support.ConsumptionType.Streaming);
            } else {
                // Assume it's a Bolt exception reflecting a client-side error.
                throw new ContentException(ContentException.ContentError.NETWORK_ERROR,
                        "Failed to get cuepoint playlist");
            }
        }

        final Optional<PlaybackResources> responsePlaybackResources = response.getPlaybackResources();
        if (responsePlaybackResources.isPresent()) {
            final Optional<CuepointPlaylist> cuepointPlaylist = responsePlaybackResources.get().getCuepointPlaylist();
            if (cuepointPlaylist.isPresent()) {
                // The present Optional is returned as is, so callers can unwrap it without another
                // check.
                return cuepointPlaylist;
            } else {
                // Only a CuepointPlaylist entry turns a missing playlist into an exception; the
                // two-argument conversion is used, so no caching flag is set.
                final Map<Resource, PRSException> errorMap = responsePlaybackResources.get().getErrorsByResource();
                if (errorMap.containsKey(Resource.CuepointPlaylist)) {
                    throw toContentException(
                        com.amazon.avod.media.playback.support.ConsumptionType.Streaming,
                        errorMap.get(Resource.CuepointPlaylist));
                }
                // Absent playlist and no CuepointPlaylist error: an absent Optional is returned
                // rather than an exception.
                return cuepointPlaylist;
            }
        } else if (response.getError().isPresent()) {
            // A top-level error is converted with the streaming classification; if it has no code
            // it becomes SERVICE_ERROR.
            final PRSException error = response.getError().get();
            throw toContentException(
                    com.amazon.avod.media.playback.support.ConsumptionType.Streaming, error);
        } else {
            // Neither resources nor an error: generic SERVICE_ERROR with a cuepoint-specific
            // message.
            throw new ContentException(ContentException.ContentError.SERVICE_ERROR,
                    "Failed to get CuepointPlaylist");
        }
    }

    /**
     * Requests a Widevine license from PRS and returns the result.
     *
     * @param titleId                The title id of the content to be licensed
     * @param base64EncodedChallenge A Base64 encoded challenge.
     * @param isDownload             True if the request is part of a download, false if streaming.
     * @param isPersistent           True if the request is for a persistent license, false if not.
     * @param consumptionType        The {@link com.amazon.avod.media.playback.support.ConsumptionType} for which licensing is being requested
     * @return A non-null {@link WidevineLicenseResource} containing a Widevine response.
     * @throws DrmLicensingException An exception indicating a failure in licensing.
     */
    public WidevineLicenseResource getWidevineLicense(
            @Nonnull final String titleId,
            @Nonnull final String base64EncodedChallenge,
            final boolean isDownload,
            @Nonnull final boolean forceOfflinePlaybackResources,
            @Nonnull final com.amazon.avod.media.playback.support.ConsumptionType consumptionType,
            @Nonnull final ContentType contentType,
            final PlaybackResourcesResponseListener responseListener,
            final RendererSchemeType rendererSchemeType,
            final String oneTimeCodec,
            final boolean isPersistent,
            @Nonnull final Map<String, String> sessionContext
    )
            throws DrmLicensingException {
        // The same runtime null checks as the PlayReady path, except that the title id is given
        // directly instead of coming from a content identifier; responseListener is required here
        // too.
        Preconditions.checkNotNull(titleId, "titleId");
        Preconditions.checkNotNull(base64EncodedChallenge, "base64EncodedChallenge");
        Preconditions.checkNotNull(consumptionType, "consumptionType");
        Preconditions.checkNotNull(contentType, "contentType");
        Preconditions.checkNotNull(responseListener, "responseListener");
        Preconditions.checkNotNull(rendererSchemeType, "rendererSchemeType");
        Preconditions.checkNotNull(sessionContext, "sessionContext");

        // Widevine2License is named as the requested resource. The key id is null, and true is
        // always passed where getPlayReadyLicense passes its useStaleCache argument.
        final LicenseRequestResourcesAndParams additionalParams = new LicenseRequestResourcesAndParams(
                titleId, consumptionType, contentType, mPlaybackSupportEvaluator,
                rendererSchemeType, base64EncodedChallenge, Resource.Widevine2License, oneTimeCodec,
                null, true, isPersistent, isDownload);

        final PlaybackResourcesWrapper response;
        try {
            // As in the PlayReady path, forceOfflinePlaybackResources alone chooses CacheResources
            // or ImmediateConsumption.
            response = mGetPlaybackResources.get(titleId, VideoMaterialTypeUtils.fromPlayersContentType(contentType),
                    ConsumptionType.forValue(consumptionType.name()),
                    forceOfflinePlaybackResources ? ResourceUsage.CacheResources : ResourceUsage.ImmediateConsumption,
                    additionalParams.getDesiredResourcesSet(),
                    additionalParams, sessionContext, responseListener);
        } catch (final BoltException e) {
            // A remote service cause is mapped with the WIDEVINE scheme; any other cause becomes a
            // network licensing error with the BoltException attached.
            final Throwable componentCause = e.getComponentCause();
            if (componentCause instanceof AVODRemoteException) {
                throw toDrmLicensingException((AVODRemoteException) componentCause, consumptionType, DrmScheme.WIDEVINE);
            } else {
                throw new DrmLicensingException(LicenseError.AIV_LICENSE_SERVICE_CALL_NETWORK_ERROR,
                        "Exception requesting WidevineLicense", e, DrmScheme.WIDEVINE);
            }
        }

        // The checks run in the same order as the PlayReady path, keyed on Widevine2License:
        // license, then resource error, then malformed response, then top-level error, then
        // generic failure.
        final Optional<PlaybackResources> responsePlaybackResources = response.getPlaybackResources();
        if (responsePlaybackResources.isPresent()) {
            final Optional<WidevineLicenseResource> widevineLicenseResource =
                    responsePlaybackResources.get().getWidevineLicenseResource();
            if (widevineLicenseResource.isPresent()) {
                return widevineLicenseResource.get();
            } else {
                Map<Resource, PRSException> errorMap = responsePlaybackResources.get().getErrorsByResource();
                // Widevine2License is both the requested resource and the key for its error entry,
                // so an error on any other resource falls through to MALFORMED_RESPONSE.
                if (errorMap.containsKey(Resource.Widevine2License)) {
                    throw toDrmLicensingException(
                            consumptionType, errorMap.get(Resource.Widevine2License), DrmScheme.WIDEVINE);
                }
                throw new DrmLicensingException(LicenseError.AIV_LICENSE_SERVICE_CALL_MALFORMED_RESPONSE,
                        "Null WidevineLicense response from server", DrmScheme.WIDEVINE);
            }
        } else if (response.getError().isPresent()) {
            // A top-level error is mapped even without a code; the conversion then uses its fixed
            // unknown-error text.
            throw toDrmLicensingException(consumptionType, response.getError().get(), DrmScheme.WIDEVINE);
        } else {
            // Neither resources nor an error came back: generic licensing failure tagged WIDEVINE.
            throw new DrmLicensingException(LicenseError.AIV_LICENSE_SERVICE_CALL_FAILURE,
                    "Failed to fetch WidevineLicense", DrmScheme.WIDEVINE);
        }
    }

    /**
     * Retrieves the playback media content link for media.
     *
     * @return The {@link com.amazon.avod.content.urlvending.AudioVideoUrls} for this media.
     * @throws ContentException
     *             Thrown when something goes wrong.
     */
    public AudioVideoUrls getUrls(
            final String titleId,
            final Optional<String> audioTrackId,
            final boolean cachingResources,
            @Nonnull final com.amazon.avod.media.playback.support.ConsumptionType consumptionType,
            @Nonnull final ContentType contentType,
            @Nonnull final Map<String, String> sessionContext,
            final Optional<String> userWatchSessionId,
            final Optional<String> resourcesCacheVersionHint,
            final PlaybackEventReporter playbackEventReporter,
            final boolean useParallelAdRequest,
            @Nullable final PlaybackResourcesResponseListener<?> responseListener,
            final RendererSchemeType rendererSchemeType,
            final String oneTimeCodec,
            final PlaybackSettings playbackSettingsOverride,
            final boolean adsEnabled,
            final EPrivacyConsentData ePrivacyConsentData)
        throws ContentException
    {
        // Public entry for playback URLs. These checks reject nulls that the annotations alone do
        // not stop. responseListener, rendererSchemeType, playbackSettingsOverride and
        // ePrivacyConsentData are not checked here.
        Preconditions.checkNotNull(titleId, "titleId");
        Preconditions.checkNotNull(audioTrackId, "audioTrackId");
        Preconditions.checkNotNull(consumptionType, "consumptionType");
        Preconditions.checkNotNull(contentType, "contentType");
        Preconditions.checkNotNull(sessionContext, "sessionContext");
        Preconditions.checkNotNull(userWatchSessionId, "userWatchSessionId");
        Preconditions.checkNotNull(resourcesCacheVersionHint, "version");
        Preconditions.checkNotNull(playbackEventReporter, "playbackEventReporter");

        // Example: Streaming, ads enabled, streaming SSAI on and an adult profile take the
        // combined request, which also asks for the CuepointPlaylist. If any check fails, the
        // request asks for URLs and settings only.
        if (shouldMakeCombinedCall(consumptionType, adsEnabled)) {
            return getPlaybackResources(
                    titleId, audioTrackId, cachingResources,
                    consumptionType, contentType,
                    sessionContext, userWatchSessionId, resourcesCacheVersionHint,
                    playbackEventReporter, useParallelAdRequest, responseListener,
                    rendererSchemeType, oneTimeCodec, playbackSettingsOverride, adsEnabled,
                    ePrivacyConsentData
            );
        } else {
            // Fetch ONLY the PlaybackResources from PRS
            final AdditionalParams additionalParams = new PlaybackUrlsInformation(
                    titleId, audioTrackId, consumptionType, contentType,
                    userWatchSessionId, resourcesCacheVersionHint, mAdvertisingIdCollector,
                    playbackEventReporter, useParallelAdRequest,
                    mPlaybackSupportEvaluator, rendererSchemeType, oneTimeCodec,
                    adsEnabled, ePrivacyConsentData
            );

            // Example: with an override the set is {PlaybackUrls}; without one it is
            // {PlaybackUrls, PlaybackSettings}. CuepointPlaylist is never requested on this
            // branch, so its error check in the unwrap cannot fire here.
            final Set<Resource> resourcesAsSet = (playbackSettingsOverride != null)
                    ? ImmutableSet.of(Resource.PlaybackUrls)
                    : ImmutableSet.of(Resource.PlaybackUrls, Resource.PlaybackSettings);

            // The unwrap logic is shared with the combined path; the caller's listener is passed
            // through as given, with no default substituted, and the failure message differs so
            // the two paths can be told apart.
            return getAudioVideoUrlsFromPlaybackResourcesWrapper(
                    titleId,
                    VideoMaterialTypeUtils.fromPlayersContentType(contentType),
                    ConsumptionType.forValue(consumptionType.name()),
                    cachingResources ? ResourceUsage.CacheResources : ResourceUsage.ImmediateConsumption,
                    resourcesAsSet,
                    additionalParams,
                    responseListener,
                    consumptionType,
                    cachingResources,
                    "Failed to get Content urls",
                    sessionContext,
                    playbackSettingsOverride
            );
        }
    }

    /**
     * Maps a PRS error code to its streaming and download content and license errors.
     */
    public static class ErrorCodeWrapper {
        /**
         * Each field is non-null once constructed, so the getters below never return null.
         */
        private final ContentException.ContentError mStreamingContentError;
        private final ContentException.ContentError mDownloadContentError;
        private final LicenseError mStreamingLicenseError;
        private final LicenseError mDownloadLicenseError;

        ErrorCodeWrapper(final ContentException.ContentError streamingContentError,
                         final ContentException.ContentError downloadContentError,
                         final LicenseError streamingLicenseError,
                         final LicenseError downloadLicenseError) {
            // Null checks run at class initialisation, when EXPECTED_CONTENT_ERRORS is built, so a
            // bad table entry fails as soon as the class loads.
            mStreamingContentError = Preconditions.checkNotNull(streamingContentError, "streamingContentError");
            mDownloadContentError = Preconditions.checkNotNull(downloadContentError, "downloadContentError");
            mStreamingLicenseError = Preconditions.checkNotNull(streamingLicenseError, "streamingLicenseError");
            mDownloadLicenseError = Preconditions.checkNotNull(downloadLicenseError, "downloadLicenseError");
        }

        /**
         * For codes that mean the same thing in both modes: one content error and one license
         * error used for streaming and download alike.
         */
        ErrorCodeWrapper(final ContentException.ContentError contentError, final LicenseError licenseError) {
            this(contentError, contentError, licenseError, licenseError);
        }

        /**
         * Any consumption type other than Streaming, Download included, gets the download variant.
         * Example: DownloadLimitExceeded gives SERVICE_ERROR for Streaming and
         * NO_AVAILABLE_DOWNLOAD_RIGHTS otherwise.
         */
        public ContentException.ContentError getContentError(com.amazon.avod.media.playback.support.ConsumptionType consumptionType) {
            return consumptionType == com.amazon.avod.media.playback.support.ConsumptionType.Streaming ?
                    mStreamingContentError : mDownloadContentError;
        }

        /**
         * Package-private, used only by the two toDrmLicensingException conversions; it uses the
         * same Streaming-or-other split as getContentError.
         */
        LicenseError getLicenseError(com.amazon.avod.media.playback.support.ConsumptionType consumptionType) {
            return consumptionType == com.amazon.avod.media.playback.support.ConsumptionType.Streaming ?
                    mStreamingLicenseError : mDownloadLicenseError;
        }
    }
}

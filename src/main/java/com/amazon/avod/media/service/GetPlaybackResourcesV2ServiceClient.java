/*
 * Fetches live playback URLs from the PlaybackResources V2 service. getUrls maps the player
 * ContentType to a VideoMaterialType and calls getResources. getResources builds a
 * PRSV2ResourceRequest whose params come from constructPrsV2Params, then returns the executor's
 * raw wrapper. getUrls then unwraps AudioVideoUrls, turning each failure into a ContentException:
 * network failures become NETWORK_ERROR, service error codes are mapped through Prsv2ErrorLookup,
 * and anything else becomes SERVICE_ERROR. When PlaybackSettings are supplied, the returned URLs
 * carry an override built from them. The rapid recap flag, fixed at construction, decides whether
 * rapid recap URL params are added to every request this instance builds.
 */
package com.amazon.avod.media.service;

import com.amazon.atvplaybackdevice.types.Resource;
import com.amazon.atvplaybackdevice.types.VideoMaterialType;
import com.amazon.atvplaybackresource.PRSException;
import com.amazon.atvplaybackresource.PlaybackSettings;
import com.amazon.avod.content.ContentException;
import com.amazon.avod.content.config.PlaybackResourcesV2Config;
import com.amazon.avod.content.urlvending.AudioVideoUrls;
import com.amazon.avod.content.urlvending.AudioVideoUrlsBuilder;
import com.amazon.avod.media.ads.AdvertisingIdCollector;
import com.amazon.avod.media.error.Prsv2ErrorCode;
import com.amazon.avod.media.playback.ContentType;
import com.amazon.avod.media.playback.support.ConsumptionType;
import com.amazon.avod.media.playback.support.PlaybackSupportEvaluator;
import com.amazon.avod.media.playback.support.RendererScheme;
import com.amazon.avod.media.service.prsv2.GlobalParamsCreator;
import com.amazon.avod.media.service.prsv2.LivePlaybackUrlsParamsCreator;
import com.amazon.avod.media.service.prsv2.PlaybackDataParamsCreator;
import com.amazon.avod.media.service.prsv2.PlaybackResourceV2ParamsCreator;
import com.amazon.avod.media.service.prsv2.RapidRecapPlaybackUrlsParamsCreator;
import com.amazon.avod.playbackclient.utils.VideoMaterialTypeUtils;
import com.amazon.avod.playbackresource.PlaybackSettingsTransformer;
import com.amazon.avod.playbackresourcev2.PlaybackResourcesV2;
import com.amazon.avod.playbackresourcev2.PlaybackResourcesV2Wrapper;
import com.amazon.avod.playbackresourcev2.Prsv2Error;
import com.amazon.avod.playbackresourcev2.Prsv2ErrorLookup;
import com.amazon.avod.prs.GetPlaybackResourcesFactory;
import com.amazon.avod.prs.GetPlaybackResourcesV2;
import com.amazon.avod.prs.GetPlaybackResourcesV2PlayerRequest;
import com.amazon.avod.prs.PRSV2ResourceRequest;
import com.amazon.avod.prs.PlaybackResourcesResponseListener;
import com.amazon.avod.prs.ResourceParams;
import com.amazon.bolthttp.BoltException;
import com.amazon.video.sdk.player.PlaybackEnvelope;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Preconditions;

import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Fetches live playback resources from PlaybackResources Service (PRS).
 */
public class GetPlaybackResourcesV2ServiceClient {
    /**
     * Request executor; the public constructor obtains it from
     * GetPlaybackResourcesFactory.createNonCachingInstance, while tests inject their own.
     */
    private final GetPlaybackResourcesV2 mGetPlaybackResourcesV2;
    /**
     * Passed into the LivePlaybackUrlsParamsCreator of every request built by getResources.
     */
    private final AdvertisingIdCollector mAdvertisingIdCollector;
    /**
     * getUrls hands this evaluator to getResources, which uses its own parameter, so a direct
     * caller of getResources can supply a different one.
     */
    private final PlaybackSupportEvaluator mPlaybackSupportEvaluator;
    /**
     * Read from PlaybackResourcesV2Config once, in the public constructor, so later config changes
     * do not affect an existing instance.
     */
    private final boolean mShouldRequestRapidRecapResourcesFromPRS;

    /**
     * Creates a client backed by a non-caching PRS V2 instance.
     */
    public GetPlaybackResourcesV2ServiceClient(@Nonnull final AdvertisingIdCollector advertisingIdCollector,
                                               @Nonnull final PlaybackSupportEvaluator playbackSupportEvaluator) {
        // Delegates to the injectable constructor with the production executor and the current
        // config value.
        this(GetPlaybackResourcesFactory.createNonCachingInstance(new GetPlaybackResourcesV2PlayerRequest()),
                advertisingIdCollector,
                playbackSupportEvaluator,
                PlaybackResourcesV2Config.getInstance().shouldRequestRapidRecapResourcesFromPRS());
    }

    /**
     * Package-private entry point that lets tests supply the executor and the rapid recap flag
     * directly, bypassing the factory and config singleton.
     */
    @VisibleForTesting
    GetPlaybackResourcesV2ServiceClient(@Nonnull final GetPlaybackResourcesV2 getPlaybackResources,
                                        @Nonnull final AdvertisingIdCollector advertisingIdCollector,
                                        @Nonnull final PlaybackSupportEvaluator playbackSupportEvaluator,
                                        final boolean shouldRequestRapidRecapResourcesFromPRS) {
        mGetPlaybackResourcesV2 = Preconditions.checkNotNull(getPlaybackResources, "getPlaybackResources");
        mAdvertisingIdCollector = Preconditions.checkNotNull(advertisingIdCollector, "advertisingIdCollector");
        mPlaybackSupportEvaluator = Preconditions.checkNotNull(playbackSupportEvaluator, "playbackSupportEvaluator");
        mShouldRequestRapidRecapResourcesFromPRS = shouldRequestRapidRecapResourcesFromPRS;
    }

   /*
    * This call requests no DRM license; licenses are fetched through the GetDrmLicenseResources service call.
    */
    private ResourceParams constructPrsV2Params(@Nonnull final PlaybackEnvelope playbackEnvelope,
                                                @Nonnull final AdvertisingIdCollector advertisingIdCollector,
                                                @Nonnull final RendererScheme preferredRendererType,
                                                @Nonnull final PlaybackSupportEvaluator playbackSupportEvaluator,
                                                @Nonnull final ContentType contentType,
                                                @Nonnull final String titleId,
                                                @Nullable final PlaybackSettings playbackSettings) throws ContentException {
        // Global params come from the playback envelope; live URL params combine ad id collection,
        // renderer, evaluator, content type, title id and optional settings.
        final GlobalParamsCreator globalParamsCreator = new GlobalParamsCreator(playbackEnvelope);
        final LivePlaybackUrlsParamsCreator livePlaybackUrlsParamsCreator = new LivePlaybackUrlsParamsCreator(
                advertisingIdCollector, preferredRendererType, playbackSupportEvaluator, contentType, titleId, playbackSettings);

        // Global, live URL and playback data params are always included; no license params are
        // added, in line with the comment above.
        final PlaybackResourceV2ParamsCreator.Builder paramsCreatorBuilder = new PlaybackResourceV2ParamsCreator.Builder()
                .globalParamsCreator(globalParamsCreator)
                .livePlaybackUrlsParamsCreator(livePlaybackUrlsParamsCreator)
                .playbackDataParamsCreator(new PlaybackDataParamsCreator());

        // Rapid recap URL params are added only when the construction-time flag is true; otherwise
        // the builder is left without them.
        if (mShouldRequestRapidRecapResourcesFromPRS) {
            paramsCreatorBuilder.rapidReplayPlaybackUrlsParamsCreator(
                    new RapidRecapPlaybackUrlsParamsCreator(preferredRendererType, playbackSupportEvaluator, contentType));
        }

        // build() assembles the creator and create() yields the ResourceParams; a ContentException
        // from either propagates to getResources untouched.
        return paramsCreatorBuilder.build().create();
    }

    /**
     * Returns the wrapper exactly as the executor produced it, without checking its error or
     * resources; interpreting failures is left to the caller, as getUrls does.
     */
    PlaybackResourcesV2Wrapper getResources(@Nonnull final String titleId, @Nonnull final VideoMaterialType videoMaterialType,
                                          @Nullable final ConsumptionType consumptionType,
                                          @Nonnull final Map<String, String> sessionContext,
                                          final PlaybackResourcesResponseListener responseListener,
                                          final RendererScheme preferredRendererType,
                                          final PlaybackSupportEvaluator playbackSupportEvaluator,
                                          final ContentType contentType,
                                          @Nonnull final PlaybackEnvelope playbackEnvelope,
                                          final PlaybackSettings playbackSettings,
                                          final boolean isForValidation) throws ContentException {
        try {
            // constructPrsV2Params runs inside the try block, but only BoltException is caught, so
            // its ContentException reaches the caller unchanged.
            final PRSV2ResourceRequest request = new PRSV2ResourceRequest.Builder()
                    .titleId(titleId)
                    .videoMaterialType(videoMaterialType)
                    .consumptionType(consumptionType)
                    .params(constructPrsV2Params(playbackEnvelope, mAdvertisingIdCollector,
                            preferredRendererType, playbackSupportEvaluator, contentType, titleId, playbackSettings))
                    .sessionContext(sessionContext)
                    .responseListener(responseListener)
                    .forValidation(isForValidation)
                    .build();

            // A BoltException from the network call is the only exception converted below.
            final PlaybackResourcesV2Wrapper wrapper = mGetPlaybackResourcesV2.get(request);
            return wrapper;
        } catch (BoltException boltException) {
            // Only the message is kept; the BoltException itself is not attached to the
            // ContentException.
            throw new ContentException(ContentException.ContentError.NETWORK_ERROR, boltException.getMessage());
        }
    }

    /**
     * Get AudioVideoUrls of live content
     */
    public AudioVideoUrls getUrls(final String titleId,
                                  @Nullable final ContentType contentType,
                                  final ConsumptionType consumptionType,
                                  final Map<String, String> sessionContext,
                                  final PlaybackResourcesResponseListener responseListener,
                                  final RendererScheme preferredRendererType,
                                  final PlaybackEnvelope playbackEnvelope,
                                  final PlaybackSettings playbackSettings,
                                  final boolean isForValidation) throws ContentException {


        // contentType may be null here; whatever VideoMaterialTypeUtils returns for it is sent as
        // the request's video material type.
        final PlaybackResourcesV2Wrapper playbackResourcesV2Wrapper = getResources(titleId,
                VideoMaterialTypeUtils.fromPlayersContentType(contentType),
                consumptionType, sessionContext, responseListener, preferredRendererType,
                mPlaybackSupportEvaluator,
                contentType, playbackEnvelope, playbackSettings, isForValidation);

        final PlaybackResourcesV2 playbackResources = playbackResourcesV2Wrapper.getPlaybackResources().orNull();
        // No resources at all: a wrapper error with a code is mapped via Prsv2ErrorCode.fromString
        // and Prsv2ErrorLookup, while a missing error or a code-less error falls back to
        // SERVICE_ERROR.
        if (playbackResources == null) {
            final Prsv2Error wrapperError = playbackResourcesV2Wrapper.getError().orNull();
            if (wrapperError != null && wrapperError.getCode().isPresent()) {
                throw new ContentException(Prsv2ErrorLookup.fromPrsv2ErrorCode(Prsv2ErrorCode.fromString(wrapperError.getCode().get())),
                        String.format("GetLivePlaybackResources call returned an error with error code %s and message %s",
                                wrapperError.getCode().get(), wrapperError.getMessage().orNull()));
            } else {
                throw new ContentException(ContentException.ContentError.SERVICE_ERROR,
                        "GetLivePlaybackResources playback resource returned null");
            }
        }

        // Second failure level: resources arrived but without playback URLs.
        final AudioVideoUrls urls = playbackResources.getAudioVideoUrls().orNull();
        if (urls == null) {
            // The PlaybackUrls resource error takes precedence over the wrapper-level error; each
            // is used only when its error code is present.
            final PRSException playbackUrlsError = playbackResources.getErrorsByResource().get(Resource.PlaybackUrls);
            if (playbackUrlsError != null && playbackUrlsError.errorCode.isPresent()) {
                throw new ContentException(Prsv2ErrorLookup.fromPrsv2ErrorCode(Prsv2ErrorCode.fromString(playbackUrlsError.errorCode.get())),
                        String.format("GetLivePlaybackResources playbackUrls returned resource error code %s and message %s",
                                playbackUrlsError.errorCode.get(), playbackUrlsError.message.orNull()));

            } else {
                // Reached when the PlaybackUrls entry is missing or has no code; the wrapper error
                // is tried next, then a generic SERVICE_ERROR.
                final Prsv2Error wrapperError = playbackResourcesV2Wrapper.getError().orNull();
                if (wrapperError != null && wrapperError.getCode().isPresent()) {
                    throw new ContentException(Prsv2ErrorLookup.fromPrsv2ErrorCode(Prsv2ErrorCode.fromString(wrapperError.getCode().get())),
                            String.format("GetLivePlaybackResources playbackUrls returned is null with error code %s and message %s",
                                wrapperError.getCode().get(), wrapperError.getMessage().orNull()));
                } else {
                    throw new ContentException(ContentException.ContentError.SERVICE_ERROR,
                            "GetLivePlaybackResources playbackUrls returned is null");
                }
            }
        }
        // With settings, a copy of the URLs is built carrying the transformed settings as an
        // override; without them, the service's URLs are returned as-is.
        if (playbackSettings != null) {
            return new AudioVideoUrlsBuilder(urls)
                    .setPlaybackSettingsOverride(new PlaybackSettingsTransformer().transform(playbackSettings))
                    .build();
        } else {
            return urls;
        }
    }
}

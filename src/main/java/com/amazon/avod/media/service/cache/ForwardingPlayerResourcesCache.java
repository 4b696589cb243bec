package com.amazon.avod.media.service.cache;

import com.amazon.avod.content.ContentException;
import com.amazon.avod.content.ContentSessionType;
import com.amazon.avod.content.config.PlaybackResourcesV2Config;
import com.amazon.avod.content.urlvending.AudioVideoUrls;
import com.amazon.avod.media.playback.ContentType;
import com.amazon.avod.media.playback.VideoSpecification;
import com.amazon.avod.media.playback.support.ConsumptionType;
import com.amazon.avod.media.service.prsv2.GlobalParamsCreator;
import com.amazon.avod.media.service.prsv2.LivePlaybackUrlsParamsCreator;
import com.amazon.avod.media.service.prsv2.PlaybackDataParamsCreator;
import com.amazon.avod.media.service.prsv2.PlaybackResourceV2ParamsCreator;
import com.amazon.avod.media.service.prsv2.RapidRecapPlaybackUrlsParamsCreator;
import com.amazon.avod.playbackclient.utils.VideoMaterialTypeUtils;
import com.amazon.avod.playbackresource.PlaybackResources;
import com.amazon.avod.playbackresourcev2.PlaybackResourcesV2;
import com.amazon.avod.prs.PRSV2ResourceRequest;
import com.amazon.avod.prs.ResourceParams;
import com.amazon.avod.util.DLog;
import com.amazon.video.sdk.player.PlaybackEnvelope;
import com.google.common.base.Preconditions;

import java.util.Map;

/**
 * ForwardingPlayerResourcesCache forwards the request to either {@link PlayerResourcesCacheV2} or
 * {@link PlayerResourcesCache}, as decided by {@link PlaybackResourcesV2Config} from the
 * playback envelope and the content type.
 */
public class ForwardingPlayerResourcesCache {
    private final PlayerResourcesCache mCacheV1;
    private final PlayerResourcesCacheV2 mCacheV2;
    private final PlaybackResourcesV2Config mPlaybackResourcesV2Config;
    private final boolean mShouldRequestRapidRecapResourcesFromPRS;

    /**
     * Constructor used by the singleton holder.
     */
    ForwardingPlayerResourcesCache(final PlayerResourcesCache cacheV1,
            final PlayerResourcesCacheV2 cacheV2,
            final PlaybackResourcesV2Config playbackResourcesV2Config) {
        // All three collaborators are required; a null fails at construction rather than on the
        // first playback request.
        mCacheV1 = Preconditions.checkNotNull(cacheV1, "cacheV1");
        mCacheV2 = Preconditions.checkNotNull(cacheV2, "cacheV2");
        mPlaybackResourcesV2Config = Preconditions.checkNotNull(playbackResourcesV2Config,
                "playbackResourcesV2Config");
        // The flag is read once here, so a later config change does not affect this instance; only
        // the V2 routing decision is re-evaluated on every request.
        mShouldRequestRapidRecapResourcesFromPRS = mPlaybackResourcesV2Config.shouldRequestRapidRecapResourcesFromPRS();
    }

    /**
     * Singleton Holder to keep the instance to be used.
     */
    public static class SingletonHolder {
        // A single instance of this instance.
        private static final ForwardingPlayerResourcesCache INSTANCE = new ForwardingPlayerResourcesCache(
                PlayerResourcesCache.getInstance(),
                PlayerResourcesCacheV2.getInstance(),
                PlaybackResourcesV2Config.getInstance());
    }

    /**
     * Singleton instance for this service, for which there should only ever be one per JVM.
     */
    public static ForwardingPlayerResourcesCache getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /** Clears the cache. */
    public void clear() {
        // Both caches are cleared because the routing decision can differ per request, so entries
        // may live in either one.
        mCacheV1.clear();
        mCacheV2.clear();
    }

    /**
     * Gets the AudioVideoUrls from the cached value, or from the network
     * if the cached value didn't previously exist, or is invalid.
     *
     * Based on {@link PlaybackResourcesV2Config#shouldCallPrsV2Service} this uses
     * either the {@link PlayerResourcesCache} or the {@link PlayerResourcesCacheV2}.
     *
     * @param videoSpecification Video specification containing the title id and all the other details
     * @param playbackEnvelope Envelope used for the PRS V2 request
     * @param sessionContext Additional contextual data gathered by a client
     * @param contentSessionType Whether we want to create a new content session
     * @param hasPlaybackBeenInvoked Indicate if this is PlaybackResourcesPrefetch or Playback Invoke
     * @return AudioVideoUrls for this request
     */
    public AudioVideoUrls getAudioVideoUrls(
            final VideoSpecification videoSpecification,
            final PlaybackEnvelope playbackEnvelope,
            final Map<String, String> sessionContext,
            final ContentSessionType contentSessionType,
            final boolean hasPlaybackBeenInvoked) throws ContentException {
        Preconditions.checkNotNull(videoSpecification, "videoSpec");
        Preconditions.checkNotNull(sessionContext, "sessionContext");
        Preconditions.checkNotNull(contentSessionType, "contentSessionType");

        // The content type drives both the V1/V2 routing decision and the V2 video material type,
        // so both sides see the same value.
        final ContentType contentType = videoSpecification.getContentType();
        // The envelope is passed to the config unchecked; it may be null here, and it is only used
        // when this check selects V2.
        if (mPlaybackResourcesV2Config.shouldCallPrsV2Service(playbackEnvelope, contentType)) {
            // Using V2 Params Creator
            final PlaybackResourceV2ParamsCreator.Builder paramsBuilder =
                    new PlaybackResourceV2ParamsCreator.Builder()
                    .globalParamsCreator(new GlobalParamsCreator(playbackEnvelope))
                    .livePlaybackUrlsParamsCreator(new LivePlaybackUrlsParamsCreator(videoSpecification))
                    .playbackDataParamsCreator(new PlaybackDataParamsCreator());
            // Rapid recap parameters are added only when the config flag is set, so the V2 request
            // omits that resource otherwise.
            if (mShouldRequestRapidRecapResourcesFromPRS) {
                paramsBuilder.rapidReplayPlaybackUrlsParamsCreator(new RapidRecapPlaybackUrlsParamsCreator(videoSpecification));
            }
            final ResourceParams resourceParams = paramsBuilder.build().create();
            final PRSV2ResourceRequest request = new PRSV2ResourceRequest.Builder()
                    .titleId(videoSpecification.getTitleId())
                    .videoMaterialType(VideoMaterialTypeUtils.fromPlayersContentType(contentType))
                    .consumptionType(ConsumptionType.Streaming)
                    .params(resourceParams)
                    .sessionContext(sessionContext)
                    .forValidation(false)
                    .build();

            // The V2 request is built with forValidation false and Streaming consumption;
            // contentSessionType and hasPlaybackBeenInvoked are not used on this path.
            final PlaybackResourcesV2 playbackResourcesV2 = mCacheV2.getValidatedResources(request);
            DLog.logf("PlayerLifecycleWorkflow - getting playback resources from PlayerResourcesCacheV2");
            // The Optional's get() throws if the validated resources carry no audio/video URLs,
            // rather than returning null.
            return playbackResourcesV2.getAudioVideoUrls().get();
        } else {
            // The V1 path always requests Streaming consumption, using the device-types
            // ConsumptionType rather than the playback-support one used by V2.
            final PlaybackResources playbackResources = mCacheV1.getValidatedResources(
                    new PlayerResourcesCacheRequest(
                            videoSpecification,
                            com.amazon.atvplaybackdevice.types.ConsumptionType.Streaming,
                            sessionContext,
                            contentSessionType,
                            hasPlaybackBeenInvoked
                    ));
            DLog.logf("PlayerLifecycleWorkflow - getting playback resources from PlayerResourcesCache");
            // The Optional's get() throws if the validated resources carry no audio/video URLs.
            return playbackResources.getAudioVideoUrls().get();
        }
    }
}

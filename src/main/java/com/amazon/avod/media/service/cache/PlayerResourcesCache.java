/*
 * Keeps a size-bounded, time-expiring in-memory cache of playback resources keyed by
 * PlayerResourcesCacheRequest, loading each miss through a loader chosen by the request's video
 * material type. The singleton holder sizes the cache and its time to live from
 * PlaybackResourceConfig. Feature, trailer and live requests go to a network loader, which works
 * out the resource list and resource usage from the request, calls the playback resources client,
 * and stores absent when the response is not entitled or the call throws BoltException. External
 * and value-added requests get a loader that always returns absent. getValidatedResources evicts
 * an entry that fails validation, so the next call for that request loads it again.
 */
package com.amazon.avod.media.service.cache;

import com.amazon.atvplaybackdevice.types.ConsumptionType;
import com.amazon.atvplaybackdevice.types.Resource;
import com.amazon.atvplaybackdevice.types.ResourceUsage;
import com.amazon.atvplaybackdevice.types.VideoMaterialType;
import com.amazon.avod.content.ContentException;
import com.amazon.avod.content.ContentSessionType;
import com.amazon.avod.content.urlvending.EPrivacyConsentData;
import com.amazon.avod.media.service.PlaybackResourcesValidator;
import com.amazon.avod.media.service.PlayerResourcesAndParams;
import com.amazon.avod.perf.Profiler;
import com.amazon.avod.perf.TraceKey;
import com.amazon.avod.playback.LifecycleProfiler;
import com.amazon.avod.playback.LifecycleProfilerFactory;
import com.amazon.avod.playbackclient.utils.VideoMaterialTypeUtils;
import com.amazon.avod.playbackresource.PlaybackResourceConfig;
import com.amazon.avod.playbackresource.PlaybackResources;
import com.amazon.avod.playbackresource.PlaybackResourcesWrapper;
import com.amazon.avod.pmet.LifecycleProfilerMetrics;
import com.amazon.avod.pmet.PmetLifecycleProfilerReporter;
import com.amazon.avod.provider.module.impl.cache.CacheFactory;
import com.amazon.avod.prs.GetPlaybackResources;
import com.amazon.avod.prs.GetPlaybackResourcesFactory;
import com.amazon.avod.prs.GetPlaybackResourcesPlayerRequest;
import com.amazon.avod.util.DLog;
import com.amazon.avod.util.SyeConfig;
import com.amazon.bolthttp.BoltException;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import java.util.Collections;

/**
 * Cache of the URLs and other resources used to play back content.  Loads and validates PlaybackResources.
 */
public class PlayerResourcesCache
        extends PlayerResourcesCacheBase<PlayerResourcesCacheRequest, PlaybackResources, PlaybackResourcesWrapper> {

    /**
     * Singleton Holder to keep the instance to be used.
     */
    public static class SingletonHolder {
        // A single instance of this instance
        private static final PlayerResourcesCache INSTANCE = new PlayerResourcesCache(CacheFactory.generateMemoryCache(
                new PlayerResourcesCacheConfig(
                        PlaybackResourceConfig.getInstance().getPlayerResourcesCacheSize(),
                        PlaybackResourceConfig.getInstance().getPlayerResourcesCacheToLiveTimeMillis()),
                new PlaybackResourcesCacheLoader(getItemLoaderMap())),
                new PlaybackResourcesValidator()
        );
    }

    /**
     * Singleton instance for this service, for which there should only ever be one per JVM.
     */
    public static PlayerResourcesCache getInstance() {
        // The nested holder class is initialised by the JVM only on first access, so the cache,
        // its loaders and their configs are built on the first getInstance call and then shared.
        return PlayerResourcesCache.SingletonHolder.INSTANCE;
    }

    /**
     * A loader which picks the resource loader for the request's video material type.
     */
    private static class PlaybackResourcesCacheLoader extends CacheLoader<PlayerResourcesCacheRequest, Optional<PlaybackResourcesWrapper>> {
        /**
         * Requests must carry one of the material types mapped in getItemLoaderMap; for any other
         * type get returns null and load cannot proceed.
         */
        private final ImmutableMap<VideoMaterialType, PlayerResourcesLoader> mLoadRequestMap;

        private PlaybackResourcesCacheLoader(final ImmutableMap<VideoMaterialType, PlayerResourcesLoader> loadRequestMap) {
            mLoadRequestMap = Preconditions.checkNotNull(loadRequestMap, "loadRequestMap");
        }

        @Override
        public Optional<PlaybackResourcesWrapper> load(final PlayerResourcesCacheRequest request) {
            Preconditions.checkNotNull(request, "request");
            // The map holds the raw PlayerResourcesLoader type, so the loader's result has to be
            // cast back to the typed Optional.
            return (Optional<PlaybackResourcesWrapper>) mLoadRequestMap.get(request.getVideoMaterialType()).apply(request);
        }
    }

    static class LoadPlayerResources implements PlayerResourcesLoader<PlayerResourcesCacheRequest, PlaybackResourcesWrapper> {

        /**
         * Requested on every network load; getDesiredResources may add to this set but never
         * removes from it.
         */
        private static final ImmutableSet<Resource> BASE_DESIRED_RESOURCES = ImmutableSet.of(
                Resource.TrickplayUrls,
                Resource.SubtitlePresets,
                Resource.SubtitleUrls,
                Resource.ForcedNarratives,
                Resource.CuepointPlaylist,
                Resource.PlaybackUrls,
                Resource.PlaybackSettings);

        // Client used to fetch the playback resources
        private final GetPlaybackResources mGetPlaybackResources;
        /**
         * Both are fetched once here, so the Sye setting and the profiler instance stay fixed for
         * this loader's lifetime.
         */
        private final SyeConfig mSyeConfig;
        private final LifecycleProfiler mLifecycleProfiler;

        LoadPlayerResources(final GetPlaybackResources getPlaybackResources) {
            mGetPlaybackResources = getPlaybackResources;
            mSyeConfig = SyeConfig.getInstance();
            mLifecycleProfiler = LifecycleProfilerFactory.createLifecycleProfiler();
        }

        private ImmutableSet<Resource> getDesiredResources(final VideoMaterialType videoMaterialType){
            // Example: LiveStreaming with the Sye player enabled yields the seven base resources
            // plus SyeUrlsV2, eight in all; Feature, or live with Sye disabled, yields the base
            // seven.
            if (VideoMaterialTypeUtils.isLive(videoMaterialType) && mSyeConfig.isPlayerEnabled()) {
                return ImmutableSet.<Resource>builder()
                        .addAll(BASE_DESIRED_RESOURCES)
                        .add(Resource.SyeUrlsV2)
                        .build();
            }
            return BASE_DESIRED_RESOURCES;
        }

        @Override
        public Optional<PlaybackResourcesWrapper> apply(final PlayerResourcesCacheRequest playerResourcesCacheRequest) {
            Preconditions.checkNotNull(playerResourcesCacheRequest, "request");

            Optional<PlaybackResourcesWrapper> playbackResources;
            // The trace and profiler are started before the try, so the finally block ends them
            // whatever happens in the call.
            final TraceKey traceKey = Profiler.beginTrace(Profiler.TraceLevel.INFO, "%s:getPlaybackResourcesFromNetwork", getClass().getSimpleName());
            mLifecycleProfiler.start(LifecycleProfilerMetrics.FETCH_PLAYBACK_RESOURCES);

            try {
                final ConsumptionType consumptionType = playerResourcesCacheRequest.getConsumptionType();
                final String titleId = playerResourcesCacheRequest.getTitleId();
                final VideoMaterialType videoMaterialType = playerResourcesCacheRequest.getVideoMaterialType();
                final String playbackToken = playerResourcesCacheRequest.getPlaybackToken();
                final EPrivacyConsentData ePrivacyConsent = playerResourcesCacheRequest.getEPrivacyConsent();
                final PlayerResourcesAndParams playerResources = new PlayerResourcesAndParams(
                        titleId,
                        VideoMaterialTypeUtils.toPlayersContentType(videoMaterialType),
                        playerResourcesCacheRequest.getAudioTrackId(),
                        playbackToken,
                        getDesiredResources(videoMaterialType),
                        playerResourcesCacheRequest.shouldShowAds(),
                        ePrivacyConsent);

                // Example: a Download is always ImmediateConsumption. A STREAMING Feature is
                // CacheResources while prefetching and ImmediateConsumption once playback is
                // invoked. A trailer, or any session that is not STREAMING, falls to the last
                // branch, where isCacheSession decides. The session type and the invoked flag are
                // not part of the request's equals or hashCode, so a cached entry loaded with one
                // usage is also returned for a request that differs only in those.
                final ResourceUsage resourceUsage;
                if (consumptionType == ConsumptionType.Download) {
                    resourceUsage = ResourceUsage.ImmediateConsumption;
                } else if (playerResourcesCacheRequest.getContentSessionType() == ContentSessionType.STREAMING
                        && !VideoMaterialType.Trailer.equals(videoMaterialType)) {
                    resourceUsage = playerResourcesCacheRequest.hasPlaybackBeenInvoked() ?
                            ResourceUsage.ImmediateConsumption : ResourceUsage.CacheResources;
                } else {
                    resourceUsage = ContentSessionType.isCacheSession(playerResourcesCacheRequest.getContentSessionType()) ?
                            ResourceUsage.CacheResources : ResourceUsage.ImmediateConsumption;
                }

                // The title id goes in both directly and inside playerResources, and the desired
                // set comes from playerResources, so it matches what getDesiredResources chose
                // above.
                final PlaybackResourcesWrapper prsResponse =
                        mGetPlaybackResources.get(
                                playerResourcesCacheRequest.getTitleId(),
                                videoMaterialType,
                                consumptionType,
                                resourceUsage,
                                playerResources.getDesiredResourcesSet(),
                                playerResources,
                                playerResourcesCacheRequest.getSessionContext(),
                                null);
                // A response with no resources, or one that is not entitled, becomes absent. The
                // cache stores that absent like any other value, so it keeps being served until it
                // expires or is invalidated.
                playbackResources = isEntitled(prsResponse) ? Optional.of(prsResponse) : Optional.<PlaybackResourcesWrapper>absent();
            } catch (final BoltException ex) {
                // Only BoltException is turned into absent here. Other runtime exceptions leave
                // load, and getUnchecked wraps them in Guava's UncheckedExecutionException.
                DLog.exceptionf(ex, "Exception making getPlaybackResource call to cache for %s", playerResourcesCacheRequest.getTitleId());
                playbackResources = Optional.absent();
            } finally {
                // Ending the trace and the metric here pairs them with the starts on both the
                // success path and the BoltException path before the metric is reported.
                Profiler.endTrace(traceKey);
                mLifecycleProfiler.end(LifecycleProfilerMetrics.FETCH_PLAYBACK_RESOURCES);
                mLifecycleProfiler.reportMetric(Collections.singletonList(new PmetLifecycleProfilerReporter()));
            }
            return playbackResources;
        }
    }

    private static ImmutableMap<VideoMaterialType, PlayerResourcesLoader> getItemLoaderMap() {
        // The three network-backed types share one loader instance, so they share its profiler and
        // client as well.
        final LoadPlayerResources loadPlayerResources = new LoadPlayerResources(GetPlaybackResourcesFactory.createNonCachingInstance(new GetPlaybackResourcesPlayerRequest()));
        final NoopLocalPlayerResources noopLocalPlayerResources = new NoopLocalPlayerResources();
        return ImmutableMap.<VideoMaterialType, PlayerResourcesLoader>builder()
                .put(VideoMaterialType.Feature, loadPlayerResources)
                .put(VideoMaterialType.Trailer, loadPlayerResources)
                .put(VideoMaterialType.LiveStreaming, loadPlayerResources)
                .put(VideoMaterialType.External, noopLocalPlayerResources)
                .put(VideoMaterialType.ValueAdded, noopLocalPlayerResources)
                .build();
    }

    /**
     * Constructs a new PlayerResourcesCache.
     *
     * @param cache   A loadable cache which the forwarding cache relies on.
     * @param validator Used to validate {@link PlaybackResources}
     */
    PlayerResourcesCache(final LoadingCache<PlayerResourcesCacheRequest, Optional<PlaybackResourcesWrapper>> cache,
                          final PlaybackResourcesValidator validator) {
        // The base class rejects a null cache or validator.
        super(cache, validator);
    }

    private static boolean isEntitled(final PlaybackResourcesWrapper prsResponse) {
        // Both parts are needed: get() on the inner Optional would throw if no resources were
        // returned.
        return prsResponse.getPlaybackResources().isPresent() && prsResponse.getPlaybackResources().get().isEntitled();
    }

    /**
     * Returns the {@link PlaybackResources} used to get the audio and video urls of the requested video.
     *
     * @param request to get the audio and video urls from the playback resources cache from the prs client.
     * @return the cached playback resources.
     */
    public Optional<PlaybackResources> getResources(final PlayerResourcesCacheRequest request) {
        Preconditions.checkNotNull(request, "request");

        final Optional<PlaybackResourcesWrapper> prsResponse = getResponse(request);
        // getResponse loads on a miss, so this can block on the network. An absent wrapper, or a
        // wrapper without resources, both come back as absent.
        return !prsResponse.isPresent() ? Optional.<PlaybackResources>absent() : prsResponse.get().getPlaybackResources();
    }

    /**
     * (USE WITH EXTREME CAUTION) Returns the {@link PlaybackResources} if they are present in the cached. Otherwise,
     * it returns an {@link Optional#absent()} indicate no resources are present in the cache.
     * This method does NOT trigger a loader which would have retrieved the resources from the network.
     *
     * @param request Request used to obtain the information from the cache.
     * @return the cached playback resources, if they exist, otherwise {@link Optional#absent()}.
     */
    public Optional<PlaybackResources> getResourcesIfPresent(final PlayerResourcesCacheRequest request) {
        Preconditions.checkNotNull(request, "request");

        // This reads only what is already cached. Absent means either nothing is cached or an
        // absent result was cached, and the caller cannot tell the two apart.
        final Optional<PlaybackResourcesWrapper> resources = getIfPresent(request);
        return resources.isPresent() ? resources.get().getPlaybackResources() : Optional.<PlaybackResources>absent();
    }

    /**
     * Returns validated {@link PlaybackResources} for the provided title info.
     *
     * @param request Info associated with the title
     * @return the playback resources
     * @throws ContentException thrown if no media resources were returned
     */
    public PlaybackResources getValidatedResources(final PlayerResourcesCacheRequest request) throws ContentException {
        Preconditions.checkNotNull(request, "request");
        try {
            // The validator receives the raw Optional, which may be absent from a failed or
            // unentitled load, and signals rejection with ContentException.
            return mValidator.validatePlayerResources(request.getTitleId(), getResponse(request));
        } catch (final ContentException e) {
            // Evicting the entry before rethrowing means the next request with equal fields
            // triggers a fresh load instead of receiving the same rejected value until expiry.
            mCache.invalidate(request);
            throw e;
        }
    }
}

/*
 * Caches playback-resource responses keyed by request, and on a miss loads them with a loader
 * chosen by the request's video material type. Only LiveStreaming requests fetch through
 * GetCombinedPlaybackResources; the other listed types share the base class's no-op loader.
 * getValidatedResources reads through the base class's getResponse and passes the result to the
 * validator. If validation throws ContentException, the entry is evicted so the next call reloads.
 * One shared instance is built on first use by a holder class, from the configured cache size and
 * time to live.
 */
package com.amazon.avod.media.service.cache;

import com.amazon.atvplaybackdevice.types.VideoMaterialType;
import com.amazon.avod.content.ContentException;
import com.amazon.avod.media.service.PlaybackResourcesValidator;
import com.amazon.avod.perf.Profiler;
import com.amazon.avod.perf.TraceKey;
import com.amazon.avod.playback.LifecycleProfiler;
import com.amazon.avod.playback.LifecycleProfilerFactory;
import com.amazon.avod.playbackresource.PlaybackResourceConfig;
import com.amazon.avod.playbackresourcev2.PlaybackResourcesV2;
import com.amazon.avod.playbackresourcev2.PlaybackResourcesV2Wrapper;
import com.amazon.avod.pmet.LifecycleProfilerMetrics;
import com.amazon.avod.pmet.PmetLifecycleProfilerReporter;
import com.amazon.avod.provider.module.impl.cache.CacheFactory;
import com.amazon.avod.prs.GetCombinedPlaybackResources;
import com.amazon.avod.prs.GetPlaybackResourcesFactory;
import com.amazon.avod.prs.GetPlaybackResourcesPlayerRequest;
import com.amazon.avod.prs.GetPlaybackResourcesV2PlayerRequest;
import com.amazon.avod.prs.PRSV2ResourceRequest;
import com.amazon.avod.util.DLog;
import com.amazon.bolthttp.BoltException;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.google.common.collect.ImmutableMap;

import java.util.Collections;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

public class PlayerResourcesCacheV2 extends PlayerResourcesCacheBase<PRSV2ResourceRequest, PlaybackResourcesV2, PlaybackResourcesV2Wrapper> {

    /**
     * Package-private, so outside code gets the shared instance through getInstance.
     */
    PlayerResourcesCacheV2(LoadingCache<PRSV2ResourceRequest, Optional<PlaybackResourcesV2Wrapper>> cache,
                                  PlaybackResourcesValidator validator) {
        super(cache, validator);
    }

    public static PlayerResourcesCacheV2 getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Maps each video material type to the loader used on a cache miss. LiveStreaming gets the
     * fetching loader; Feature, Trailer, External and ValueAdded share one no-op loader instance.
     */
    private static ImmutableMap<VideoMaterialType, PlayerResourcesLoader> getItemLoaderMap() {
        final PlayerResourcesCacheBase.PlayerResourcesLoader<PRSV2ResourceRequest, PlaybackResourcesV2Wrapper> loadFeatureRequest =
                new LoadPlayerResources(GetPlaybackResourcesFactory.createNonCachingInstance(new GetPlaybackResourcesPlayerRequest(),
                        new GetPlaybackResourcesV2PlayerRequest()));
        final PlayerResourcesCacheBase.NoopLocalPlayerResources noopLocalPlayerResources = new PlayerResourcesCacheBase.NoopLocalPlayerResources<>();
        return ImmutableMap.<VideoMaterialType, PlayerResourcesLoader>builder()
                .put(VideoMaterialType.Feature,          noopLocalPlayerResources)
                .put(VideoMaterialType.Trailer,          noopLocalPlayerResources)
                .put(VideoMaterialType.LiveStreaming,    loadFeatureRequest)
                .put(VideoMaterialType.External,         noopLocalPlayerResources)
                .put(VideoMaterialType.ValueAdded,       noopLocalPlayerResources)
                .build();
    }

    /**
     * Returns whatever the validator produces for the title id and the cached or freshly loaded
     * response.
     */
    public PlaybackResourcesV2 getValidatedResources(final PRSV2ResourceRequest r) throws ContentException {
        Preconditions.checkNotNull(r, "request");
        try {
            Optional<PlaybackResourcesV2Wrapper> playerResources = getResponse(r);
            return mValidator.validatePlayerResourcesV2(r.getTitleId(), playerResources);
        } catch (ContentException ex) {
            // Evicting the entry makes the next call for an equal request run the loader again
            // rather than return the response that just failed validation; the exception is then
            // rethrown unchanged.
            mCache.invalidate(r);
            throw ex;
        }
    }

    /**
     * Guava loader that the cache calls on a miss; it hands the request to the map entry for the
     * request's video material type.
     */
    private static class PlaybackResourcesCacheLoader extends CacheLoader<PRSV2ResourceRequest, Optional<PlaybackResourcesV2Wrapper>> {

        private final ImmutableMap<VideoMaterialType, PlayerResourcesLoader> mLoadRequestMap;

        private PlaybackResourcesCacheLoader(final ImmutableMap<VideoMaterialType, PlayerResourcesLoader> loadRequestMap) {
            mLoadRequestMap = Preconditions.checkNotNull(loadRequestMap, "loadRequestMap");
        }

        @Override
        public Optional<PlaybackResourcesV2Wrapper> load(final PRSV2ResourceRequest request) {
            Preconditions.checkNotNull(request, "request");
            // A material type missing from the map yields null here, and the apply call then
            // throws NullPointerException. The raw cast bridges the map's raw loader type to the
            // declared Optional result.
            return (Optional) mLoadRequestMap.get(request.getVideoMaterialType()).apply(request);
        }
    }

    /**
     * Fetches combined playback resources for one request and turns each listed fetch failure into
     * an absent result instead of an exception.
     */
    static class LoadPlayerResources implements PlayerResourcesCacheBase.PlayerResourcesLoader<PRSV2ResourceRequest, PlaybackResourcesV2Wrapper> {

        private final GetCombinedPlaybackResources mGetCombinedPlaybackResources;
        /**
         * One profiler per loader instance, so every load through this loader starts, ends and
         * reports on the same object.
         */
        private final LifecycleProfiler mLifecycleProfiler;

        LoadPlayerResources(GetCombinedPlaybackResources getCombinedPlaybackResources) {
            mGetCombinedPlaybackResources = Preconditions.checkNotNull(getCombinedPlaybackResources, "getCombinedPlaybackResources");
            mLifecycleProfiler = LifecycleProfilerFactory.createLifecycleProfiler();
        }

        @Override
        public Optional<PlaybackResourcesV2Wrapper> apply(final PRSV2ResourceRequest request) {
            Preconditions.checkNotNull(request, "request");

            final TraceKey key = Profiler.beginTrace(Profiler.TraceLevel.INFO, "%s:getPlaybackResourcesV2", getClass().getSimpleName());
            mLifecycleProfiler.start(LifecycleProfilerMetrics.FETCH_PLAYBACK_RESOURCES);
            try {
                final PlaybackResourcesV2Wrapper pr = mGetCombinedPlaybackResources.get(request);
                return Optional.of(pr);
            } catch (final BoltException | InterruptedException | ExecutionException | TimeoutException t) {
                DLog.exceptionf(t, "PlayerResourcesCacheV2: exception making call to PRS for %s", request.getTitleId());
                // The absent value goes back to the cache as an ordinary result, so it stays
                // cached until evicted, for example by the invalidation in getValidatedResources.
                return Optional.absent();
            } finally {
                // Runs on success and on failure, so each trace begun above is closed and the
                // lifecycle metric is ended and reported once per call.
                Profiler.endTrace(key);
                mLifecycleProfiler.end(LifecycleProfilerMetrics.FETCH_PLAYBACK_RESOURCES);
                mLifecycleProfiler.reportMetric(Collections.singletonList(new PmetLifecycleProfilerReporter()));
            }
        }
    }

    public static class SingletonHolder {
        /**
         * The JVM initializes this holder on first access to INSTANCE through getInstance, so the
         * cache and validator are created once and only when first needed.
         */
        private static final PlayerResourcesCacheV2 INSTANCE = new PlayerResourcesCacheV2(CacheFactory.generateMemoryCache(
            new PlayerResourcesCacheConfig(PlaybackResourceConfig.getInstance().getPlayerResourcesCacheSize(),
                PlaybackResourceConfig.getInstance().getPlayerResourcesCacheToLiveTimeMillis()),
            new PlayerResourcesCacheV2.PlaybackResourcesCacheLoader(
                PlayerResourcesCacheV2.getItemLoaderMap())
            ),
            new PlaybackResourcesValidator());
    }
}

package com.amazon.avod.media.contentcache;

import com.amazon.avod.media.contentcache.internal.LiveCache;
import com.amazon.avod.media.playback.VideoSpecification;
import com.amazon.avod.pmet.WhisperCacheMetrics;
import com.google.common.collect.ImmutableList;

/**
 * {@link VideoCacheManager} manages and coordinates the use of various {@link com.amazon.avod.media.contentcache.VideoCache} taking into account the
 * request parameters and system state.
 */
public interface VideoCacheManager {

    /**
     * Method for initiating caching of the title.
     * @param request Encapsulating all relevant information necessary make purposeful decisions about the caching to fulfill needs of the request.
     */
    public void cacheTitle(CacheRequest request);

    /**
     * Cache multiple titles at a time.
     */
    public void cacheTitleList(ImmutableList<CacheRequest> requests);

    /**
     * Removes all items that are in the current video cache.
     */
    public void clearCache();

    /**
     * Evicts video from all caches which manages.
     *
     * @param videoSpec The video specification which needs to be evicted.
     * @param evictionType Reason for evictions (useful for steering eviction policy).
     * @param requestorComment Comment about the request for diagnostics (useful to identify origin of eviction).
     */
    public void evict(VideoSpecification videoSpec, WhisperCacheMetrics.CacheEviction evictionType, String requestorComment);

    /**
     * Returns The LiveCache managed by this VideoCacheManager. 
     */
    public LiveCache getLiveCache();

    /**
     * Retrieves a CacheRecord from the cache, which contains all the information needed to playback non-live data from the Cache.
     * 
     * @param videoSpec the VideoSpecification of the title
     * @return The {@link CacheRecord} for the video specification requested or null if it is not in the cache
     */
    public CacheRecord queryFor(VideoSpecification videoSpec);
    
    /**
     * Enables or disables pre caching.
     * @param cachingIsEnabled flag indicating whether pre caching should be enabled or disabled
     */
    public void setCachingIsEnabled(final boolean cachingIsEnabled);
}

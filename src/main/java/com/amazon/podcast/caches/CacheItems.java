package com.amazon.podcast.caches;

import Podcast.Touch.PodcastDetailTemplateInterface.v2_0.FeaturedItemWriteCacheElement;
import Podcast.Touch.PodcastDetailTemplateInterface.v2_0.InvalidateFeaturedItemMethod;

import LanleRix.v1_0.InvalidateCacheMethod;
import LanleRix.v1_0.WriteCacheElement;

import ZalleDor.v1_0.Method;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.amazon.soa.core.Engine;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Data cache to hold cache items.
 *
 * @param <T> The cache element type
 * @param <R> The cache method type
 */
public final class CacheItems<
                             T extends WriteCacheElement,
                             R extends InvalidateCacheMethod> {
    /** Empty ID string. */
    private static String EMPTY_STRING = "";

    /** Data cache owner ID. */
    private static String ownerId;

    /** App library's engine. */
    private Engine engine;

    /** Data cache to hold cache items. */
    private Map<String, MutableLiveData<T>> cacheLookup;

    /**
     * Class Constructor.
     *
     * @param engine App library's engine
     * @param ownerId Data cache owner ID
     */
    public CacheItems(
        final Engine engine,
        final String ownerId
    ) {
        // ownerId is static, so every instance shares it: creating a second CacheItems replaces
        // the owner id used by all earlier instances.
        this.engine = engine;
        CacheItems.ownerId = ownerId;
        this.engine.registerOwner(CacheItems.ownerId);
        this.cacheLookup = new HashMap<>();
    }

    /** Clears the cache. */
    public void clear() {
        // Removes the LiveData objects themselves, so observers of values returned earlier by read
        // stay attached to orphaned instances and get no later writes.
        this.cacheLookup.clear();
    }

    /**
     * Runs the invalidation methods of the element cached under the method's ID.
     *
     * @param cacheMethod The cache method type
     */
    public void invalidate(
        final R cacheMethod
    ) {
        // Methods of any other type fall back to the empty key, and write never stores under the
        // empty key, so those lookups find nothing and return.
        String podcastId = EMPTY_STRING;
        if (cacheMethod instanceof InvalidateFeaturedItemMethod) {
            InvalidateFeaturedItemMethod method = (InvalidateFeaturedItemMethod)cacheMethod;
            podcastId = method.getId();
        }
        MutableLiveData<T> liveData = this.cacheLookup.get(podcastId);

        // Nothing to invalidate if the id was never read or written, or if its value has not been
        // delivered yet.
        if (liveData == null || liveData.getValue() == null) {
            return;
        }
        List<Method> onInvalidated = liveData.getValue()
                                             .getOnInvalidated();
        this.engine.handleMethods(CacheItems.ownerId, onInvalidated);
    }

    /**
     * Returns the latest data from the cache.
     *
     * @return Latest data from the cache.
     */
    public LiveData<T> read(
        final String podcastId
    ) {
        // Creates the entry on first read so an observer can subscribe before any data arrives; a
        // later write for the same id posts into this same LiveData.
        if (this.cacheLookup.get(podcastId) == null) {
            MutableLiveData<T> emptyData = new MutableLiveData<>();
            this.cacheLookup.put(podcastId, emptyData);
        }
        return this.cacheLookup.get(podcastId);
    }

    /**
     * Posts a new value to the internal data cache.
     *
     * @param element Data to post to the internal data cache.
     */
    public void write(
        final T element
    ) {
        // Elements of any other type get the empty key and are dropped below.
        String podcastId = EMPTY_STRING;
        if (element instanceof FeaturedItemWriteCacheElement) {
            FeaturedItemWriteCacheElement extendedElement = (FeaturedItemWriteCacheElement)element;
            podcastId = extendedElement.getPodcastId();
        }

        if (this.cacheLookup.get(podcastId) == null) {
            // An empty id is never given a new entry, so such writes are dropped unless an entry
            // under the empty key was already made by read("").
            if (podcastId.isEmpty()) {
                return;
            }
            MutableLiveData<T> emptyData = new MutableLiveData<>();
            this.cacheLookup.put(podcastId, emptyData);
        }
        this.cacheLookup.get(podcastId)
                        .postValue(element);
    }
}

package com.amazon.podcast.caches;

import LanleRix.v1_0.WriteCacheElement;

import ZalleDor.v1_0.Method;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.amazon.soa.core.Engine;

import java.util.List;

/**
 * Data cache to hold cache items.
 *
 * @param <T> The cache element type
 */
public class CacheItem<T extends WriteCacheElement> {
    /** App library's engine. */
    private Engine engine;

    /** Data cache owner ID. */
    private String ownerId;

    /** Data cache to hold cache items. */
    private MutableLiveData<T> elementLiveData;

    /**
     * Class Constructor.
     *
     * @param engine App library's engine
     * @param ownerId Data cache owner ID
     */
    public CacheItem(
        final Engine engine,
        final String ownerId
    ) {
        // The owner is registered with the engine at construction, before any element is cached,
        // so later handleMethods calls under this owner id have a registered owner.
        this.engine = engine;
        this.ownerId = ownerId;
        this.engine.registerOwner(this.ownerId);
        this.elementLiveData = new MutableLiveData<>();
    }

    /** Clears the cache. */
    public final void clear() {
        // postValue is asynchronous, so getValue() may still return the old element until the main
        // thread applies the post.
        this.elementLiveData.postValue(null);
    }

    /** Runs the cached element's invalidation methods, if an element is cached. */
    public void invalidate() {
        // getValue reflects only values already delivered; a write posted moments earlier may not
        // be seen yet, and then nothing is invalidated.
        T element = this.elementLiveData.getValue();
        if (element == null) {
            return;
        }

        List<Method> onInvalidated = element.getOnInvalidated();
        this.engine.handleMethods(this.ownerId, onInvalidated);
    }

    /**
     * Returns the latest data from the cache.
     *
     * @return Latest data from the cache.
     */
    public LiveData<T> read() {
        return this.elementLiveData;
    }

    /**
     * Posts a new value to the internal data cache.
     *
     * @param element Data to post to the internal data cache.
     */
    public void write(
        final T element
    ) {
        // Posted rather than set, so this is callable from any thread; a burst of posts before
        // dispatch delivers only the last one.
        this.elementLiveData.postValue(element);
    }
}

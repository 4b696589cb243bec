package com.amazon.music.media.playback.config;

import java.io.IOException;

/**
 * Interface for an item loader.
 *
 * @param <KEY> The type of key used to find the object.
 * @param <VALUE> The type of value for the object.
 *
 */
public interface ItemLoader<KEY, VALUE> {

    /**
     * Retrieve this item from a cache (or its internal memory),
     * return null if the object hasn't been loaded into
     * memory yet.
     *
     * @param key The key used to retrieve this item.
     * @return The value for this item.
     */
    VALUE getIfCached(KEY key);

    /**
     * Retrieve this item from a cache, or load it
     * if there was a cache miss.
     *
     * @param key The key used to retrieve this item.
     * @return The value for this item.
     * @throws IOException If there was a read error.
     */
    VALUE load(KEY key) throws IOException;

}

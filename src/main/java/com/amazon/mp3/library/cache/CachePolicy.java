package com.amazon.mp3.library.cache;

/**
 * Interface for managing a cache. The cache policy takes into account
 * a source id. This helps to seperate different cache data collections
 * from interfering into each other.
 * 
 * @param <K>
 * @param <V>
 */
public interface CachePolicy<K,V> {

    /**
     * Clear the cache 
     */
    public void clear();
    
    /**
     * "Put" an object into the cache
     */
    public void put(String sourceId, K key, V value);
    
    /**
     * Remove a key/source from the cache
     */
    public void remove(String sourceId, K key);
    
    /**
     * Test whether the cache contains a key
     */
    public boolean contains(String sourceId, K key);
    
    /**
     * Retrieves a value by key and referrer source 
     */
    public V get(String sourceId, K key);
    
    /**
     * Called to perform background operations
     */
    public void backgroundCache();
    
}

package com.amazon.music.find.cache

import android.net.Uri

/**
 * Singleton class used to register and build caches.
 *
 * Every cache will be uniquely identified by name
 */
public object CacheManager {
    /**
     * Plain map without locking; concurrent buildCache calls can both pass the name check.
     */
    @SuppressWarnings("MutableMapDirectly")
    private val mCaches: MutableMap<String, Cache<*, *>> = mutableMapOf()

    private fun <Key : Any, Value : Any> configureBuilder(builder: Cache.Builder<in Key, Value>, queryParams: Set<String>) {
        // Query parameters are not used to configure the builder.
    }

    /**
     * Constructs a cache with the given uri and configures the builder using
     * the given configuration.
     *
     * Cache configuration can be set in the uri's query parameters
     * and the lambda configuration
     */
    @Throws(CacheException::class)
    public fun <Key : Any, Value : Any> buildCache(uri: Uri, configurator: ((builder: Cache.Builder<in Key, Value>) -> Unit)?): Cache<Key, Value> {
        val builder = Cache.Builder<Key, Value>()
        val name = uri.host
        // A uri without a host, or a name already registered, is rejected; an existing cache is
        // never replaced.
        if (name != null && !mCaches.containsKey(name)) {
            val queryParameterNames = uri.queryParameterNames
            // Called for every build but leaves the builder unchanged, so query parameters have no
            // effect on the cache.
            configureBuilder(builder, queryParameterNames)
            if (configurator != null) {
                // The configurator runs after the query parameters so its settings are the ones
                // build uses.
                configurator(builder)
            }
            val cache = builder.build()
            mCaches[name] = cache
            return cache
        } else {
            // A missing host also ends here, so the message reads "Cache null already exists".
            throw CacheException("Cache $name already exists")
        }
    }

    /**
     * Configures the builder using the given configuration
     * and returns a [Cache]
     */
    @Throws(CacheException::class)
    public fun <Key : Any, Value : Any> buildCache(cacheName: String, configurator: ((builder: Cache.Builder<in Key, Value>) -> Unit)?): Cache<Key, Value> {
        // The name becomes the uri host, so it must be a valid host for buildCache to register it.
        val uri = Uri.parse("cache://${cacheName}")
        return buildCache(uri, configurator)
    }

    /**
     * Returns the cache associated with the given name.
     * If the cache by the specified name isn't found
     * an exception will be thrown
     */
    @Suppress("UNCHECKED_CAST")
    public fun <Key : Any, Value : Any> getCache(cacheName: String): Cache<Key, Value> =
        mCaches[cacheName] as? Cache<Key, Value> ?: throw CacheException("Cache $cacheName not found")
}

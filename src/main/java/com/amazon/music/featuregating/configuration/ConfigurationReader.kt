package com.amazon.music.featuregating.configuration

import com.amazon.music.featuregating.configuration.dataclasses.ConfigurationItem
import com.amazon.music.featuregating.configuration.dataclasses.ConfigurationSerializer
import com.amazon.music.featuregating.configuration.dataclasses.FinalConfiguration
import com.amazon.music.featuregating.configuration.dataclasses.MetaConfiguration
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlin.coroutines.cancellation.CancellationException
import kotlin.reflect.KClass

/**
 * Responsible for manipulating configuration
 * This class is internal -> it cannot be used outside of its module
 *
 * @param unparsedConfig string with JSON based configuration in raw form
 * @constructor API creates configuration reader to extract values
 *
 * TODO: Use serializer-specific implementations rather than cast to [JsonElement].
 *  This causes [ConfigurationReader] to be dependent on [kotlinx.serialization].
 */
internal class ConfigurationReader(
    private val unparsedConfig: String,
    private val configurationMetrics: ConfigurationMetrics,
    private val logger: ((String) -> Unit)?
) {
    /**
     * Parsed configuration which is strictly typed
     */
    private var parsedConfig: FinalConfiguration

    /**
     * Using mutex allows us to read/write from/to cache atomically
     */
    private val mutexLock = Mutex()

    /**
     * Data typed configuration cache.
     * The intention is to store parsed config values and its types which can be modified in async context
     */
    private val dataTypedConfigCache = mutableMapOf<String, Any>()

    /**
     * Any decoding failure becomes UnexpectedConfigFormat after the raw text is reported, so a
     * reader never exists without parsedConfig being set.
     */
    init {
        try {
            parsedConfig =
                Json.decodeFromString(ConfigurationSerializer(), unparsedConfig)
        } catch (e: Exception) {
            // The whole unparsed configuration is sent as the metric string, however large it is.
            configurationMetrics.unexpectedConfigFormat(unparsedConfig)
            throw UnexpectedConfigFormat(unparsedConfig)
        }
    }

    /**
     * Fetches actual configuration value
     *
     * @param key string key to be found in manifest
     * @return found configuration item
     * */
    private fun getDefaultConfigurationItem(key: String): ConfigurationItem<JsonElement>? =
        parsedConfig.entries[key]?.let { ConfigurationItem(it) }

    /**
     * Intentionally clears config cache
     */
    suspend fun discardCache() =
        mutexLock.withLock {
            // Only converted values are dropped; parsedConfig stays the same, so the next lookup
            // rebuilds from the same entries.
            dataTypedConfigCache.clear()
        }

    /**
     * Wrapper around value from [ConfigurationItem], which leaks its type
     * In comparison it uses data-class which has its type known during compilation
     *
     * @param T type of requested value given by [key]
     * @param key string key to be found in manifest
     * @param type expected type
     * @return found configuration item or null
     * */
    @Throws(IllegalArgumentException::class, CancellationException::class)
    suspend fun <T : Any> getConfigurationItem(
        key: String, type: KClass<T>, serializer: KSerializer<T>?
    ): ConfigurationItem<T>? =
        mutexLock.withLock {
            val cachedItem = dataTypedConfigCache[key]

            // A cached entry is always a ConfigurationItem converted on an earlier call, so a key
            // requested later with a different type gets the first conversion back and the cast
            // can fail only where the value is used.
            if (cachedItem is ConfigurationItem<*>) {
                @Suppress("UNCHECKED_CAST")
                return cachedItem as ConfigurationItem<T>
            }

            // A key absent from the parsed entries returns null without caching, so every lookup
            // of a missing key repeats the map search.
            val defaultConfigurationItem = getDefaultConfigurationItem(key)
                ?: return null

            // Conversion failures are reported and turned into null instead of propagating; the
            // failed key is never cached, so it is converted and reported again on each request.
            try {
                val converted = ConfigurationItem.convert(defaultConfigurationItem, type, serializer)
                dataTypedConfigCache[key] = converted

                logger?.invoke("Fetched Key: $key from configuration with value: $converted")
                return converted
            } catch (e: Exception) {
                logger?.invoke("Failed to fetch config value for key: $key")
                configurationMetrics.failedToReadConfigurationItem(key, e.message)

                return null
            }
        }

    /**
     * Meta configuration
     */
    val metaConfiguration: MetaConfiguration?
        get() = parsedConfig.configuration

    /**
     * Thrown when configuration parsing from string representation fails
     *
     * @param unparsedConfig configuration passed used for debugging purposes
     */
    companion object {
        /**
         * Extends Exception, so catch blocks for Exception will catch
         * it.
         */
        class UnexpectedConfigFormat(private val unparsedConfig: String) : Exception()
    }
}

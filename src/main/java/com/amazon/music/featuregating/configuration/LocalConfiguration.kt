/*
 * Adapts a ConfigurationReader over a fixed JSON string to the blocking ConfigurationSource
 * contract. Each fetch or reload runs the reader's suspend calls inside runBlocking, so the
 * calling thread waits until the reader finishes.
 */
package com.amazon.music.featuregating.configuration

import android.util.Log
import com.amazon.music.featuregating.configuration.dataclasses.ConfigurationItem
import com.amazon.music.featuregating.configuration.dataclasses.MetaConfiguration
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.KSerializer
import kotlin.reflect.KClass

/**
 * Configuration read from a local json string
 * @param data json string (config format)
 */
class LocalConfiguration(
        data: String,
        configurationMetrics: ConfigurationMetrics = ConfigurationMetrics()
) : ConfigurationSource {

    private val TAG = LocalConfiguration::class.java.simpleName

    /**
     * Messages from the reader go to Logcat at debug level under this class's tag.
     */
    private val configurationReader = ConfigurationReader(data, configurationMetrics) {
        Log.d(TAG, it)
    }

    override fun <T : Any> getConfigurationItemSync(key: String, type: KClass<T>, serializer : KSerializer<T>?): ConfigurationItem<T>? {
        // Any exception is logged and becomes null, so callers cannot tell a missing key from a
        // failed read.
        return try {
            runBlocking {
                configurationReader.getConfigurationItem(key, type, serializer)
            }
        } catch (e: Exception) {
            Log.e(TAG, "Config fetch failed with exception: ${e.message}, cause: ${e.cause?.message}")
            null
        }
    }

    override val metaConfiguration: MetaConfiguration?
        get() = configurationReader.metaConfiguration

    /**
     * Discards the cached configuration
     */
    @Throws(InterruptedException::class)
    override fun reload() {
        // Only the reader's cache is discarded. The data string given at construction remains the
        // source for later reads.
        runBlocking {
            configurationReader.discardCache();
        }
    }
}

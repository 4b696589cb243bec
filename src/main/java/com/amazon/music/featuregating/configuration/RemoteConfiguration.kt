/*
 * Serves configuration items from a ConfigurationReader built from Arcus configuration JSON, and
 * keeps that reader current through the provider's background sync. Construction reads the saved
 * configuration, writes the device attributes and forces a sync. Later item reads post a
 * rate-limited load(false) to a dedicated background HandlerThread. load decides whether a fetch
 * is due, pushes any changed attributes, opens a throttle window and posts configProvider.sync,
 * whose callbacks come back to this object and swap in a new reader. The reader, its timestamp,
 * the attributes and the throttle date are guarded by configMutex, which lives in the companion
 * and is shared by every instance.
 */
package com.amazon.music.featuregating.configuration

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.Process.THREAD_PRIORITY_BACKGROUND
import android.util.Log
import com.amazon.music.featuregating.configuration.dataclasses.ConfigurationItem
import com.amazon.music.featuregating.configuration.dataclasses.MetaConfiguration
import com.amazon.music.platform.Outcome
import com.amazon.music.platform.data.Callback
import com.amazonaws.mobileconnectors.remoteconfiguration.Attributes as ArcusAttributes
import com.amazonaws.mobileconnectors.remoteconfiguration.Configuration
import com.amazonaws.mobileconnectors.remoteconfiguration.ConfigurationSyncCallback
import java.util.Date
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong
import kotlin.reflect.KClass
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.KSerializer

class RemoteConfiguration(
    private val configProvider: AWSConfigProvider,
    private val attributesProvider: () -> Attributes,
    private val currentDate: () -> Date,
    onCallback: Callback? = null,
    private val configurationMetrics: ConfigurationMetrics = ConfigurationMetrics(),
) : ConfigurationSource, ConfigurationSyncCallback {

    private val onCallback: Callback? = onCallback
    /**
     * Wall-clock millis of the last background load check; it is read and set only inside the
     * block posted to the background handler.
     */
    private val lastLoadTimestamp = AtomicLong(0)
    /**
     * Minimum gap of 30,000 ms between background load checks triggered by item reads.
     */
    private val LOAD_WAIT_TIME = TimeUnit.SECONDS.toMillis(30)
    /**
     * Timestamp of the configuration behind the current reader; it stays null until a
     * configuration has been read, and while null isMissingOrExpired is true.
     */
    private var configTimestamp: Date? = null
    /**
     * Created on first use and started here; this class never quits the thread, and all posted
     * work runs one task at a time on its looper.
     */
    private val backgroundHandler by lazy {
        val handlerThread = HandlerThread(
            "RemoteConfiguration-Background-Handler",
            THREAD_PRIORITY_BACKGROUND
        ).apply { start() }
        Handler(handlerThread.looper)
    }
    private var configurationReader: ConfigurationReader? = null
    /**
     * End of the throttle window, set by each load that posts a sync; null until the first such
     * load.
     */
    private var throttleUntilDate: Date? = null
    private var attributes = attributesProvider()
    /**
     * Stays false until the first successful write, so the call from init always writes, even when
     * the attributes are equal.
     */
    private var attributesWritten = false

    companion object {
        private val TAG = RemoteConfiguration::class.java.simpleName
        private val configMutex = Any()
    }

    /**
     * Reads cacheDuration from the meta configuration as seconds, defaulting to 12 * 60 * 60 =
     * 43,200 s, which is 43,200,000 ms.
     */
    fun cacheDurationInMillis(): Int =
        (metaConfiguration?.cacheDuration?.toInt() ?: 12 * 60 * 60) * 1000

    /**
     * Reads throttleDuration as seconds; with no meta configuration the window is 60 * 1000 =
     * 60,000 ms.
     */
    fun throttleDurationInMillis(): Int =
        (metaConfiguration?.throttleDuration?.toInt() ?: 60) * 1000

    /**
     * True when a reader is present; isMissingOrExpired treats a missing reader as needing a load.
     */
    val inactive: Boolean
        get() = configurationReader != null

    val isMissingOrExpired: Boolean
        get() {
            val configTimestamp = configTimestamp?.time ?: return true
            // Example: with the default cache and a timestamp at 1,000 ms, a current time of
            // 43,201,001 ms counts as expired.
            return !inactive || currentDate().time > configTimestamp + cacheDurationInMillis()
        }

    override val metaConfiguration: MetaConfiguration?
        get() = configurationReader?.metaConfiguration

    val isThrottled: Boolean
        get() {
            // Null means no sync has been posted yet, so nothing is throttled.
            val throttleUntilDate = throttleUntilDate ?: return false
            if (currentDate().before(throttleUntilDate)) {
                Log.e(TAG, "Remote config update is being throttled until $throttleUntilDate")
                return true
            }
            return false
        }

    /**
     * Wires an ArcusManager for the given config id and the system clock, and keeps the default
     * metrics.
     */
    constructor(
        context: Context,
        configId: String,
        attributes: () -> Attributes,
        onCallback: Callback?
    ) : this(ArcusManager(context, configId), attributes, { Date(System.currentTimeMillis()) }, onCallback)

    /**
     * The order matters. The saved configuration supplies a reader and timestamp before any fetch,
     * the attributes are written before the sync so the fetch uses them, and reload forces a sync
     * whatever the cache age.
     */
    init {
        readSavedConfiguration()
        updateAttributes(attributesProvider())
        reload()
    }

    /**
     * A null value removes the key, so a value from an earlier write does not stay behind.
     */
    private fun ArcusAttributes.addTo(key: String, value: Int?) {
        if (value != null) {
            addAttribute(key, value)
        } else {
            remove(key)
        }
    }

    private fun ArcusAttributes.addTo(key: String, value: String?) {
        if (value != null) {
            addAttribute(key, value)
        } else {
            remove(key)
        }
    }

    /**
     * Parses the JSON into a new reader outside the lock, then sets the reader and timestamp
     * together under configMutex. isFreshData is true only from the sync callbacks, and only then
     * is onCallback notified.
     */
    private fun read(configuration: Configuration?, isFreshData: Boolean = false) {
        if (configuration == null) {
            Log.w(TAG, "read: configuration is null")
            return
        }
        try {
            val json = configuration.asJsonString
            val reader = ConfigurationReader(json, configurationMetrics) {
                Log.d(TAG, it)
            }
            synchronized(configMutex) {
                configTimestamp = configuration.timestamp
                configurationReader = reader
            }
            if (isFreshData) {
                onCallback?.callback()
            }
        } catch (e: Exception) {
            // If reading the config fails, the current configuration is not replaced
            configurationMetrics.failedToReadConfiguration(e.message)
            Log.e(TAG, "Failed to read configuration with error", e)
        }
    }

    /**
     * Opens the configuration cached by the provider; a missing cache is recorded in metrics but
     * is not logged as an error.
     */
    private fun readSavedConfiguration() {
        when (val result = configProvider.openConfiguration()) {
            is Outcome.Success -> read(result.value)
            is Outcome.Failure -> {
                configurationMetrics.failedToOpenCachedArcusConfiguration(result.cause.message)
                if (result.cause is NoSavedConfigurationFound)
                    return
                Log.e(TAG, "Failed to open cached Arcus configuration", result.cause)
            }
        }
    }

    /**
     * Copies each field into the provider's Arcus attributes under its Arcus key; for example,
     * territory goes to musicTerritory and osVersion to OSVersionNumber.
     */
    private fun updateAttributes(newAttributes: Attributes) {
        // Equal attributes skip the write once a write has succeeded. attributes is updated only
        // after every key is written, so a failed open leaves the old value and a later load retries.
        if (attributesWritten && newAttributes == attributes) {
            return
        }
        when (val result = configProvider.openAttributes()) {
            is Outcome.Success -> {
                val arcusAttributes = result.value
                arcusAttributes.addTo("carrier", newAttributes.carrier)
                arcusAttributes.addTo("deviceId", newAttributes.deviceId)
                arcusAttributes.addTo("deviceModel", newAttributes.deviceModel)
                arcusAttributes.addTo("deviceManufacturer", newAttributes.deviceManufacturer)
                arcusAttributes.addTo("marketplace", newAttributes.marketplace)
                arcusAttributes.addTo("musicTerritory", newAttributes.territory)
                arcusAttributes.addTo("applicationVersion", newAttributes.appVersion)
                arcusAttributes.addTo("OSVersionNumber", newAttributes.osVersion)
                synchronized(RemoteConfiguration.configMutex) {
                    attributes = newAttributes
                    attributesWritten = true
                }
            }
            is Outcome.Failure -> {
                configurationMetrics.failedToCreateOrOpenArcusAttribute(result.cause.toString())
                Log.e(
                    RemoteConfiguration.TAG,
                    "Failed to open Arcus attributes, assign the new attributes",
                    result.cause
                )
            }
        }
    }

    /**
     * Fetches when forced or when the cache is missing or expired, and holds configMutex
     * throughout so that concurrent calls decide one at a time.
     */
    private fun load(ignoringCaches: Boolean) {
        synchronized(RemoteConfiguration.configMutex) {
            if (ignoringCaches || isMissingOrExpired) {
                val previousAttributes = attributes
                val latestAttributes = attributesProvider()
                // clear the current reader to stop reading
                if (latestAttributes != previousAttributes) {
                    configurationReader = null
                }
                // The reader is cleared before this check, so changed attributes drop the current
                // reader even when this call then returns without a sync.
                if (isThrottled) {
                    Log.e(TAG, "Arcus config fetch is being throttled")
                    return
                }
                updateAttributes(latestAttributes)
                // Example: at 100,000 ms with the default throttle, later loads return early until
                // 160,000 ms.
                throttleUntilDate = Date(currentDate().time + throttleDurationInMillis())
                // The sync runs on the background thread and reports back through the
                // ConfigurationSyncCallback overrides below.
                backgroundHandler.post { configProvider.sync(this) }
            } else {
                Log.i(TAG, "Skip load")
            }
        }
    }

    /**
     * Ignores cache age but is still subject to the throttle window.
     */
    override fun reload() {
        return load(true)
    }

    /**
     * Returns the item from whichever reader is current, or null when there is no reader or the
     * lookup throws; it does not wait for the posted load.
     */
    override fun <T : Any> getConfigurationItemSync(
        key: String,
        type: KClass<T>,
        serializer: KSerializer<T>?
    ): ConfigurationItem<T>? {
        backgroundHandler.post {
            // Reload missing or expired configuration
            val now = System.currentTimeMillis()
            // Example: a read at 10,000 ms after a check at 0 ms does nothing here.
            if (now < lastLoadTimestamp.get() + LOAD_WAIT_TIME) return@post
            lastLoadTimestamp.set(now)
            Log.d(TAG, "Reload arcus configuration if required")
            load(false)
        }
        return try {
            // runBlocking holds the calling thread until the reader's lookup completes.
            runBlocking {
                val currentReader = configurationReader ?: return@runBlocking null
                currentReader.getConfigurationItem(key, type, serializer)
            }
        } catch (e: Exception) {
            Log.e(TAG, "Config fetch failed with exception: ${e.message}, cause: ${e.cause?.message}")
            null
        }
    }

    override fun onConfigurationModified(data: Configuration?) {
        Log.i(TAG, "Did fetch Arcus config. It has been modified since last fetch")
        // Modified and unmodified results are both read as fresh, so either one refreshes the
        // timestamp and notifies onCallback.
        read(data, true)
    }

    override fun onConfigurationUnmodified(data: Configuration?) {
        Log.i(TAG, "Did fetch Arcus config. It was not modified since last fetch")
        read(data, true)
    }

    /**
     * Only records and logs; throttleUntilDate is left as load set it.
     */
    override fun onThrottle(waitPeriod: Long) {
        configurationMetrics.arcusConfigFetchThrottled(waitPeriod / 1000f) // the callback gives milliseconds
        Log.i(TAG, "Arcus config fetch throttled for $waitPeriod milli seconds")
    }

    override fun onFailure(exception: Exception?) {
        // A failed fetch keeps the current reader and leaves the throttle window in place.
        configurationMetrics.arcusConfigFetchFailed(exception?.message)
        Log.e(TAG, "Arcus config fetch failed", exception)
    }
}

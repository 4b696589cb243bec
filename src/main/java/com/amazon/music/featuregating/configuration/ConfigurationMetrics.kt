/*
 * Reports configuration failures as metrics events. Each reporting method turns its arguments into
 * an event built by ConfigurationMetricsWrapper and passes it to track. track sends the event
 * through a MetricsProvider looked up in the shared Providers registry. A null error text becomes
 * "Unknown Error" before building, because the wrapper's factories take only non-null strings.
 */
package com.amazon.music.featuregating.configuration

import com.amazon.music.platform.locator.Providers
import com.amazon.music.platform.locator.getOriginalClassName
import com.amazon.music.platform.metrics.event.MetricsWrapper
import com.amazon.music.platform.providers.MetricsProvider

public class ConfigurationMetrics {
    /**
     * The lookup runs again on every call rather than once at construction. The as? cast gives
     * null when the registry returns null or an object of another type. The !! throws if
     * getOriginalClassName returns null.
     */
    private var metricsProvider: () -> MetricsProvider? = {
        Providers.providerInstances.get(getOriginalClassName(MetricsProvider::class)!!) as? MetricsProvider }

    fun track(metricsWrapper: MetricsWrapper) {
        // When no provider resolves, the safe call skips sending and the event is dropped without
        // any error.
        metricsProvider.invoke()?.sendMetricsEvent(metricsWrapper)
    }

    fun unexpectedConfigFormat(data: String) {
        track(ConfigurationMetricsWrapper.unexpectedConfigFormat(data))
    }

    fun failedToReadConfigurationItem(key: String, error: String?) {
        // The key stays as given, so the event names the entry that failed even when the cause is
        // unknown.
        track(ConfigurationMetricsWrapper.failedToReadConfigurationItem(key, error ?: "Unknown Error"))
    }

    fun arcusConfigIdNotAvailable(error: String?) {
        track(ConfigurationMetricsWrapper.arcusConfigIdNotAvailable(error ?: "Unknown Error"))
    }
    
    /**
     * This method has no null fallback because it reports a number rather than error text.
     */
    fun arcusConfigFetchThrottled(waitPeriodInSeconds: Float) {
        track(ConfigurationMetricsWrapper.arcusConfigFetchThrottled(waitPeriodInSeconds))
    }

    fun arcusConfigFetchFailed(error: String?) {
        track(ConfigurationMetricsWrapper.arcusConfigFetchFailed(error ?: "Unknown Error"))
    }

    fun failedToCreateOrOpenArcusAttribute(error: String?) {
        track(ConfigurationMetricsWrapper.failedToCreateOrOpenArcusAttribute(error ?: "Unknown Error"))
    }

    fun decodingErrorNoValueForConfigKey(error: String?) {
        track(ConfigurationMetricsWrapper.decodingErrorNoValueForConfigKey(error ?: "Unknown Error"))
    }

    fun failedToReadConfiguration(error: String?) {
        track(ConfigurationMetricsWrapper.failedToReadConfiguration(error ?: "Unknown Error"))
    }

    fun remoteConfigurationCreationFailed(error: String?) {
        track(ConfigurationMetricsWrapper.remoteConfigurationCreationFailed(error ?: "Unknown Error"))
    }

    fun localConfigurationCreationFailed(error: String?) {
        track(ConfigurationMetricsWrapper.localConfigurationCreationFailed(error ?: "Unknown Error"))
    }

    fun failedToOpenCachedArcusConfiguration(error: String?) {
        track(ConfigurationMetricsWrapper.failedToOpenCachedArcusConfiguration(error ?: "Unknown Error"))
    }

    companion object
}

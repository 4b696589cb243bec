/*
 * Reports weblab failures both as metrics events and as error log lines. Each public method builds
 * its event through WeblabMetricsWrapper and sends it to a MetricsProvider looked up from the
 * shared provider registry. When no provider is found the event is dropped, but the log line is
 * still written.
 */
package com.amazon.music.featuregating.weblabs

import android.util.Log
import com.amazon.music.platform.locator.Providers
import com.amazon.music.platform.locator.getOriginalClassName
import com.amazon.music.platform.providers.MetricsProvider

class WeblabMetrics {
    private val TAG: String = WeblabMetrics::class.java.simpleName

    private var metricsProviderInternal: MetricsProvider? = null

    /**
     * Looked up lazily and cached once found; a null result is retried on the next access, and the
     * !! throws if the class name cannot be resolved.
     */
    private val metricsProvider: MetricsProvider?
        get() {
            if (metricsProviderInternal == null) {
                metricsProviderInternal =
                    Providers.providerInstances[MetricsProvider::class.getOriginalClassName()!!] as? MetricsProvider
            }
            return metricsProviderInternal
        }

    fun clientInitFailed(reason: String) {
        metricsProvider?.sendMetricsEvent(WeblabMetricsWrapper.clientInitFailed(reason))
        Log.e(TAG, "Weblab init failed reason=$reason")
    }

    fun noTreatmentReturned(weblab: String) {
        metricsProvider?.sendMetricsEvent(WeblabMetricsWrapper.noTreatmentReturned(weblab))
        Log.e(TAG, "SDK did not return any treatment for weblab $weblab")
    }

    fun noTreatmentSnapshotReturned(weblab: String) {
        metricsProvider?.sendMetricsEvent(WeblabMetricsWrapper.noTreatmentSnapshotReturned(weblab))
        Log.e(TAG, "SDK did not return a treatment snapshot for weblab $weblab")
    }

    /**
     * The tag may be null; it is passed to the event and logged as it is.
     */
    fun trackException(tag: String?, method: String, exception: Exception) {
        metricsProvider?.sendMetricsEvent(WeblabMetricsWrapper.trackException(tag, method, exception))
        Log.e(TAG, "$tag:$method failed", exception)
    }

    fun trackUnregisteredWeblab(weblab: String) {
        metricsProvider?.sendMetricsEvent(WeblabMetricsWrapper.trackUnregisteredWeblab(weblab))
        Log.e(TAG, "Weblab treatment requested for $weblab must be registered first")
    }
}

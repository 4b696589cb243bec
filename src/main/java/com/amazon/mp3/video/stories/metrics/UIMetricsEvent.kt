/*
 * Single send point for metric wrappers: each wrapper is logged at debug level under the
 * VideoStoryMetrics tag, then handed to the MetricsProvider registered in Providers, if there is
 * one.
 */
package com.amazon.mp3.video.stories.metrics

import com.amazon.mp3.util.Log
import com.amazon.music.platform.locator.Providers
import com.amazon.music.platform.locator.getOriginalClassName
import com.amazon.music.platform.metrics.event.MetricsWrapper
import com.amazon.music.platform.providers.MetricsProvider

object UIMetricsEvent {

    fun sendMetricsEvent(metricsWrapper: MetricsWrapper) {
        // Logging happens before the provider lookup, so a wrapper is logged even when nothing
        // ends up sent.
        Log.debug(
            "VideoStoryMetrics",
            metricsWrapper.toString(),
        )

        // Skipped silently when no metrics provider is registered
        (Providers.providerInstances[MetricsProvider::class.getOriginalClassName()!!] as? MetricsProvider)
            ?.sendMetricsEvent(metricsWrapper)
    }
}

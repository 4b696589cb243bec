/*
 * Routes platform metrics wrappers to the app's metrics back ends and records page latency.
 * sendMetricsEvent picks a path by wrapper type. Music and flex wrappers are converted and sent
 * through MetricsLogger. UI click, content view and page view wrappers are converted and passed to
 * the MetricsHolder manager. Minerva wrappers go through their own converter and are recorded by
 * MinervaMetricsFactory. trackLatency turns the wrapper's two strings into enum values and hands
 * the resulting descriptor to LatencyTracker.
 */
package com.amazon.mp3.platform.providers

import com.amazon.mp3.platform.util.MetricsConverter
import com.amazon.mp3.platform.util.MinervaMetricsConverter
import com.amazon.mp3.service.metrics.MetricsLogger
import com.amazon.mp3.service.metrics.minerva.MinervaMetricsFactory
import com.amazon.music.metrics.MetricsHolder
import com.amazon.music.metrics.mts.event.definition.latency.LatencyEventDescriptor
import com.amazon.music.metrics.mts.event.definition.latency.LatencyTracker
import com.amazon.music.metrics.mts.event.types.pagelatencyinfo.LatencyTrackingLeg
import com.amazon.music.metrics.mts.event.types.pagelatencyinfo.PageLoadLatencyCode
import com.amazon.music.platform.metrics.event.FlexWrapper
import com.amazon.music.platform.metrics.event.LatencyWrapper
import com.amazon.music.platform.metrics.event.MetricsWrapper
import com.amazon.music.platform.metrics.event.MinervaWrapper
import com.amazon.music.platform.metrics.event.MusicMetricsWrapper
import com.amazon.music.platform.metrics.event.UIClickWrapper
import com.amazon.music.platform.metrics.event.UIContentViewWrapper
import com.amazon.music.platform.metrics.event.UIPageViewWrapper
import com.amazon.music.platform.providers.MetricsProvider

class MetricsProviderImpl : MetricsProvider {

    private fun internalTrackLatency(latencyDescriptor: LatencyEventDescriptor) {
        LatencyTracker.track(latencyDescriptor)
    }

    override fun sendMetricsEvent(metricsWrapper: MetricsWrapper) {
        // The when has no else branch, so a wrapper of any other type is dropped without effect.
        when (metricsWrapper) {
            is MusicMetricsWrapper, is FlexWrapper -> {
                // A null conversion result means nothing is sent.
                MetricsConverter.convertToEvent(metricsWrapper)?.let {
                    MetricsLogger.sendEvent(it)
                }
            }
            is UIClickWrapper, is UIContentViewWrapper, is UIPageViewWrapper -> {
                MetricsConverter.convertToEvent(metricsWrapper)?.let {
                    // UI events skip MetricsLogger and go straight to the shared metrics manager.
                    MetricsHolder.getManager().handleEvent(it)
                }
            }
            is MinervaWrapper -> {
                MinervaMetricsConverter.convertToMinervaEvent(metricsWrapper)?.let {
                    MinervaMetricsFactory.record(it)
                }
            }
        }
    }

    /*
        Track latency using the latency tracker
    */
    override fun trackLatency(latencyWrapper: LatencyWrapper) {
        // valueOf matches the constant name exactly, case included; an unknown string throws
        // IllegalArgumentException, and nothing is tracked.
        val latencyEventDescriptor = LatencyEventDescriptor(
                LatencyTrackingLeg.valueOf(latencyWrapper.latencyTrackingLeg),
                PageLoadLatencyCode.valueOf(latencyWrapper.pageLoadLatencyCode)
        )
        internalTrackLatency(latencyEventDescriptor)
    }
}

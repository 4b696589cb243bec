/*
 * Turns a Minerva wrapper into a Minerva metric event; any other wrapper type is logged as a
 * warning and yields null.
 */
package com.amazon.mp3.platform.util

import com.amazon.minerva.client.thirdparty.api.MetricEvent
import com.amazon.mp3.service.metrics.minerva.MinervaMetricsFactory
import com.amazon.mp3.util.Log
import com.amazon.music.platform.metrics.event.MetricsWrapper
import com.amazon.music.platform.metrics.event.MinervaWrapper

object MinervaMetricsConverter {
    fun convertToMinervaEvent(metricsWrapper: MetricsWrapper): MetricEvent? =
        if (metricsWrapper is MinervaWrapper) {
            // The event is keyed by the wrapper's group id and schema; the factory then adds the
            // parameter list, and its return value is the result.
            MinervaMetricsFactory.addKeys(
                MetricEvent(metricsWrapper.metricsGroupId, metricsWrapper.metricSchema),
                metricsWrapper.paramList
            )
        } else {
            Log.warning(MinervaMetricsConverter::class.java.simpleName,
                "Cannot convert the metricsWrapper type ${metricsWrapper.javaClass.simpleName}" +
                    " to a Minerva MetricEvent")
            null
        }
}

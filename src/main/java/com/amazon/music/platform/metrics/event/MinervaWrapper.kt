package com.amazon.music.platform.metrics.event

import com.amazon.music.platform.getCurrentEpochTimeMillis

/**
 * A Minerva metrics event: its group id, its schema, and its parameters as alternating key and
 * value entries.
 */
class MinervaWrapper(
    val metricsGroupId: String,
    val metricSchema: String,
    val paramList: List<Any>,
    override val metricsEventName: String = metricSchema,
    override val timeStamp: Long = getCurrentEpochTimeMillis()
) : MetricsWrapper

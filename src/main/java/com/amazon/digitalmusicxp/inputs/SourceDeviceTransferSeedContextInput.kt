package com.amazon.digitalmusicxp.inputs

/**
 * Input information about the source device to enable reverse-transfer behavior.
 * @param sourceDevice Device identifier
 * @param metricsContext Metrics context of the page that initialized the transfer on the source
 *     device.
 */
data class SourceDeviceTransferSeedContextInput internal constructor(
    val sourceDevice: DeviceIdentifierInput?,
    val metricsContext: MetricsContextInput?,
)

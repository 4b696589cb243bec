/*
 * Declares the BOLA settings as read-only properties for the bitrate heuristics to read, and each
 * implementation supplies every value. The buffer watermarks and thresholds are Float seconds,
 * while the download timeouts are Long milliseconds, so callers must keep the units apart.
 */
package com.amazon.avod.dash.config.bola

/**
 * The settings of the BOLA bitrate selection heuristics (buffer-based, with throughput estimates): its algorithm,
 * buffer watermarks and scale factors, download concurrency and timeouts, and the timeout and progress review
 * strategies (by name, and validated to the ordinal the native heuristics take).
 */
interface BolaConfigInterface {
    val bolaAlgorithm: String
    /**
     * This Int sits beside the bolaAlgorithm name. Nothing in this interface ties the two
     * together, so an implementation has to keep them in step.
     */
    val bolaAlgorithmIndex: Int
    val bufferScaler: Float
    val tradeOffFactor: Float
    val bufferLowWatermarkSeconds: Float
    val bufferHighWatermarkSeconds: Float
    val transientStateBufferThresholdSeconds: Float
    val minAbandonBitratePercent: Float
    val abandonGoodnessValueThreshold: Float
    val startupBitratePercent: Float
    val rampUpGoodnessValueFactor: Float
    val maxRampUpQualityLevel: Int
    val transientClipMaxDurationFactor: Float
    val transientBufferDurationIncrementScaleFactor: Float
    val lowTransientBufferDurationIncrementScaleFactor: Float
    val lowestBitrateScaleFactor: Float
    val scalerThroughputEstimateInRDP: Float
    val maxAvailableBufferDurationScaleFactorLow: Float
    val maxAvailableBufferDurationScaleFactorHigh: Float
    val shouldCompensateMaxBufferForBufferingDelay: Boolean
    val shouldCompensateMaxBufferForStartupDelay: Boolean
    val shouldCompensateForDownloaderStall: Boolean
    val maxNumCancellationsPerFragment: Int
    val shouldAllowAggressiveRDPForLowBuffer: Boolean
    val shouldUseThroughputEstimateInRDP: Boolean
    val shouldAdjustBufferLowWatermarkForCVBR: Boolean
    val scalerThroughputEstimateInGetBolaBitRate: Float
    val shouldUseThroughputEstimateInGetBolaBitRate: Boolean
    val bufferLowWatermarkSecondsForLowTransient: Float
    val shouldAdjustBufferLowWatermarkForLowTransient: Boolean
    val shouldUseRealBufferForTimeoutCalculation: Boolean
    val reservedBandwidthForAudioBitsPerSecond: Float
    val shouldSwitchHybridBolaOnTransientStates: Boolean
    val scalerThroughputEstimateInGetBolaBitRateLowTransient: Float
    /**
     * Audio with subtitles and video each get their own Int count of concurrent download requests.
     */
    val audioSubtitleConcurrentDownloadRequests: Int
    val videoConcurrentDownloadRequests: Int
    val numberOfFutureFragmentsToCheck: Int
    val audioSubtitleDownloadTimeoutMillis: Long
    /**
     * Video downloads have both a minimum and a maximum timeout, while audio and subtitles have
     * the single timeout above.
     */
    val minVideoDownloadTimeoutMillis: Long
    val maxVideoDownloadTimeoutMillis: Long
    val videoDownloadReservedTimeMillis: Long
    val videoDownloadTimeoutWhenNotPlayingMillis: Long
    val fragmentSizeOverhead: Float
    val shouldResetStateVariablesOnResume: Boolean
    val timeoutCalculationStrategy: String
    /**
     * This Int is paired with the String name above it, as validatedReviewDownloadProgressStrategy
     * is with its name below. A caller that needs a number reads the Int instead of parsing the
     * name.
     */
    val validatedTimeoutCalculationStrategy: Int
    val reviewDownloadProgressStrategy: String
    val validatedReviewDownloadProgressStrategy: Int
}

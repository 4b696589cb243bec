/*
 * Builds a BOLA heuristic configuration in which each parameter can be overridden by key, while
 * the wrapped BolaConfigInterface supplies the fallback value. Every directly read property is
 * fetched once, at construction, through a typed getter inherited from HeuristicsConfigBase. Each
 * getter receives a key and the wrapped config's own value as the default. How the debug, session
 * and app-load maps rank against one another is decided by that base class. The algorithm name and
 * two strategy strings also feed derived Int ordinals, so those derived properties rely on Kotlin
 * running property initializers in declaration order.
 */
package com.amazon.avod.dash.config.miyagi

import com.amazon.avod.content.dash.quality.heuristic.ReviewDownloadProgressStrategy
import com.amazon.avod.content.dash.quality.heuristic.TimeoutStrategy
import com.amazon.avod.dash.config.bola.BolaAlgorithm
import com.amazon.avod.dash.config.bola.BolaConfigInterface
import com.amazon.avod.util.DLog

/** Config class for allowing experiments on top of a fixed bola config. */
class FixedBolaConfig(
    debugValues: Map<String, String>,
    sessionValues: Map<String, String>,
    appLoadValues: Map<String, String>,
    bolaConfig: BolaConfigInterface
) : HeuristicsConfigBase(debugValues, sessionValues, appLoadValues), BolaConfigInterface {

    /**
     * Keys follow the pattern "bola_" plus the property name, and the default is taken from
     * bolaConfig, so a missing key leaves the wrapped value in place. Being a val with an
     * initializer, the result is fixed when the object is built; later changes to the source maps
     * are not picked up by this instance.
     */
    override val bolaAlgorithm: String = getStringConfigValue("bola_algorithm",
                                                              bolaConfig.bolaAlgorithm)
    /**
     * This reads bolaAlgorithm, so it must stay declared below it; moved above, the initializer
     * would see a not yet initialized field. Callers receive only the enum ordinal, so reordering
     * BolaAlgorithm's entries changes what each Int means.
     */
    override val bolaAlgorithmIndex: Int = BolaAlgorithm.validateNameWithDefault(bolaAlgorithm).ordinal
    override val bufferScaler: Float = getFloatConfigValue("bola_bufferScaler",
                                                           bolaConfig.bufferScaler)
    override val tradeOffFactor: Float = getFloatConfigValue("bola_tradeOffFactor",
                                                             bolaConfig.tradeOffFactor)
    /**
     * The low and high watermarks are looked up separately, so overriding one key leaves the other
     * at the wrapped config's value.
     */
    override val bufferLowWatermarkSeconds: Float = getFloatConfigValue(
            "bola_bufferLowWatermarkSeconds",
            bolaConfig.bufferLowWatermarkSeconds)
    override val bufferHighWatermarkSeconds: Float = getFloatConfigValue(
            "bola_bufferHighWatermarkSeconds",
            bolaConfig.bufferHighWatermarkSeconds)
    override val transientStateBufferThresholdSeconds: Float = getFloatConfigValue(
            "bola_transientStateBufferThresholdSeconds",
            bolaConfig.transientStateBufferThresholdSeconds)
    /**
     * Abandonment settings: a percent and a goodness threshold, each read as Float with its own
     * key.
     */
    override val minAbandonBitratePercent: Float = getFloatConfigValue("bola_minAbandonBitratePercent",
                                                                       bolaConfig.minAbandonBitratePercent)
    override val abandonGoodnessValueThreshold: Float = getFloatConfigValue(
            "bola_abandonGoodnessValueThreshold", bolaConfig.abandonGoodnessValueThreshold)
    override val startupBitratePercent: Float = getFloatConfigValue("bola_startupBitratePercent",
                                                                    bolaConfig.startupBitratePercent)
    override val rampUpGoodnessValueFactor: Float = getFloatConfigValue(
            "bola_rampUpGoodnessValueFactor", bolaConfig.rampUpGoodnessValueFactor)
    /**
     * This is an integer lookup, unlike the surrounding Float ones; the override text must parse
     * as the type that getIntegerConfigValue expects.
     */
    override val maxRampUpQualityLevel: Int = getIntegerConfigValue("bola_maxRampUpQualityLevel",
                                                                    bolaConfig.maxRampUpQualityLevel)
    override val transientClipMaxDurationFactor: Float = getFloatConfigValue(
            "bola_transientClipMaxDurationFactor", bolaConfig.transientClipMaxDurationFactor)
    override val transientBufferDurationIncrementScaleFactor: Float = getFloatConfigValue(
            "bola_transientBufferDurationIncrementScaleFactor",
            bolaConfig.transientBufferDurationIncrementScaleFactor)
    override val lowTransientBufferDurationIncrementScaleFactor: Float = getFloatConfigValue(
            "bola_lowTransientBufferDurationIncrementScaleFactor",
            bolaConfig.lowTransientBufferDurationIncrementScaleFactor)
    override val lowestBitrateScaleFactor: Float = getFloatConfigValue(
            "bola_lowestBitrateScaleFactor", bolaConfig.lowestBitrateScaleFactor)
    override val scalerThroughputEstimateInRDP: Float = getFloatConfigValue(
            "bola_scalerThroughputEstimateInRDP", bolaConfig.scalerThroughputEstimateInRDP)
    override val maxAvailableBufferDurationScaleFactorLow: Float = getFloatConfigValue(
            "bola_maxAvailableBufferDurationScaleFactorLow",
            bolaConfig.maxAvailableBufferDurationScaleFactorLow)
    override val maxAvailableBufferDurationScaleFactorHigh: Float = getFloatConfigValue(
            "bola_maxAvailableBufferDurationScaleFactorHigh",
            bolaConfig.maxAvailableBufferDurationScaleFactorHigh)
    /**
     * The three compensation switches are independent booleans, so an experiment can enable any
     * combination of them.
     */
    override val shouldCompensateMaxBufferForBufferingDelay: Boolean = getBooleanConfigValue(
            "bola_shouldCompensateMaxBufferForBufferingDelay",
            bolaConfig.shouldCompensateMaxBufferForBufferingDelay)
    override val shouldCompensateMaxBufferForStartupDelay: Boolean = getBooleanConfigValue(
            "bola_shouldCompensateMaxBufferForStartupDelay",
            bolaConfig.shouldCompensateMaxBufferForStartupDelay)
    override val shouldCompensateForDownloaderStall: Boolean = getBooleanConfigValue(
            "bola_shouldCompensateForDownloaderStall",
            bolaConfig.shouldCompensateForDownloaderStall)
    /**
     * This is an integer per-fragment limit, read with the same key-plus-default pattern.
     */
    override val maxNumCancellationsPerFragment: Int = getIntegerConfigValue(
            "bola_maxNumCancellationsPerFragment", bolaConfig.maxNumCancellationsPerFragment)
    override val shouldAllowAggressiveRDPForLowBuffer: Boolean = getBooleanConfigValue(
            "bola_shouldAllowAggressiveRDPForLowBuffer",
            bolaConfig.shouldAllowAggressiveRDPForLowBuffer)

    /**
     * The key ends in "2" and differs from the property name, so an override has to use
     * "bola_shouldUseThroughputEstimateInRDP2"; a key named exactly after the property is not read
     * here.
     */
    override val shouldUseThroughputEstimateInRDP: Boolean = getBooleanConfigValue(
            "bola_shouldUseThroughputEstimateInRDP2",
            bolaConfig.shouldUseThroughputEstimateInRDP)

    override val shouldAdjustBufferLowWatermarkForCVBR: Boolean =
            getBooleanConfigValue("bola_shouldAdjustBufferLowWatermarkForCVBR",
                    bolaConfig.shouldAdjustBufferLowWatermarkForCVBR)
    /**
     * The throughput scaler and its enabling flag below are separate keys, so the scaler can be
     * changed without toggling the flag and vice versa.
     */
    override val scalerThroughputEstimateInGetBolaBitRate: Float =
            getFloatConfigValue("bola_scalerThroughputEstimateInGetBolaBitRate",
                    bolaConfig.scalerThroughputEstimateInGetBolaBitRate)
    override val shouldUseThroughputEstimateInGetBolaBitRate: Boolean =
            getBooleanConfigValue("bola_shouldUseThroughputEstimateInGetBolaBitRate",
                    bolaConfig.shouldUseThroughputEstimateInGetBolaBitRate)

    override val bufferLowWatermarkSecondsForLowTransient: Float =
            getFloatConfigValue("bola_bufferLowWatermarkSecondsForLowTransient",
                    bolaConfig.bufferLowWatermarkSecondsForLowTransient)
    override val reservedBandwidthForAudioBitsPerSecond: Float =
            getFloatConfigValue("bola_reservedBandwidthForAudioBitsPerSecond",
                    bolaConfig.reservedBandwidthForAudioBitsPerSecond)
    override val shouldAdjustBufferLowWatermarkForLowTransient: Boolean =
            getBooleanConfigValue("bola_shouldAdjustBufferLowWatermarkForLowTransient",
                    bolaConfig.shouldAdjustBufferLowWatermarkForLowTransient)
    override val shouldUseRealBufferForTimeoutCalculation: Boolean =
            getBooleanConfigValue("bola_shouldUseRealBufferForTimeoutCalculation",
                    bolaConfig.shouldUseRealBufferForTimeoutCalculation)
    override val shouldSwitchHybridBolaOnTransientStates: Boolean =
            getBooleanConfigValue("bola_shouldSwitchHybridBolaOnTransientStates",
                    bolaConfig.shouldSwitchHybridBolaOnTransientStates)
    override val scalerThroughputEstimateInGetBolaBitRateLowTransient: Float =
            getFloatConfigValue("bola_scalerThroughputEstimateInGetBolaBitRateLowTransient",
                    bolaConfig.scalerThroughputEstimateInGetBolaBitRateLowTransient)
    /**
     * Concurrent request counts for audio/subtitle and for video are configured separately as
     * integers.
     */
    override val audioSubtitleConcurrentDownloadRequests: Int =
            getIntegerConfigValue("bola_audioSubtitleConcurrentDownloadRequests",
                    bolaConfig.audioSubtitleConcurrentDownloadRequests)

    override val videoConcurrentDownloadRequests: Int =
            getIntegerConfigValue("bola_videoConcurrentDownloadRequests",
                    bolaConfig.videoConcurrentDownloadRequests)

    override val numberOfFutureFragmentsToCheck: Int = getIntegerConfigValue(
            "bola_numberOfFutureFragmentsToCheck", bolaConfig.numberOfFutureFragmentsToCheck)

    /**
     * The timeout values are read with getLongConfigValue and, going by their names, hold
     * milliseconds; the min and max video timeouts are overridden independently of each other.
     */
    override val audioSubtitleDownloadTimeoutMillis: Long = getLongConfigValue(
            "bola_audioSubtitleDownloadTimeoutMillis",
            bolaConfig.audioSubtitleDownloadTimeoutMillis)

    override val minVideoDownloadTimeoutMillis: Long = getLongConfigValue(
            "bola_minVideoDownloadTimeoutMillis",
            bolaConfig.minVideoDownloadTimeoutMillis)

    override val maxVideoDownloadTimeoutMillis: Long = getLongConfigValue(
            "bola_maxVideoDownloadTimeoutMillis",
            bolaConfig.maxVideoDownloadTimeoutMillis)

    override val videoDownloadReservedTimeMillis: Long = getLongConfigValue(
            "bola_videoDownloadReservedTimeMillis",
            bolaConfig.videoDownloadReservedTimeMillis)

    override val videoDownloadTimeoutWhenNotPlayingMillis: Long = getLongConfigValue(
        "bola_videoDownloadTimeoutWhenNotPlayingMillis",
        bolaConfig.videoDownloadTimeoutWhenNotPlayingMillis)

    /**
     * This is a Float overhead factor, read like the others with the wrapped value as the default.
     */
    override val fragmentSizeOverhead: Float = getFloatConfigValue(
            "bola_fragmentSizeOverhead", bolaConfig.fragmentSizeOverhead)

    override val shouldResetStateVariablesOnResume: Boolean = getBooleanConfigValue(
            "bola_shouldResetStateVariablesOnResume", bolaConfig.shouldResetStateVariablesOnResume)

    /**
     * The raw string is exposed unchanged, even when it names no TimeoutStrategy; consumers
     * wanting a checked value use the ordinal derived below.
     */
    override val timeoutCalculationStrategy: String = getStringConfigValue(
            "bola_timeoutCalculationStrategy", bolaConfig.timeoutCalculationStrategy)

    /**
     * Enum valueOf matches an entry name exactly and is case-sensitive, so for example
     * "buffered_duration" throws IllegalArgumentException, which is logged before
     * BUFFERED_DURATION's ordinal is used. The fallback applies whether the bad string came from
     * an override or from the wrapped config. This must stay declared after
     * timeoutCalculationStrategy, which it reads.
     */
    override val validatedTimeoutCalculationStrategy: Int = try {
         TimeoutStrategy.valueOf(timeoutCalculationStrategy).ordinal
    } catch (e: IllegalArgumentException) {
        DLog.exceptionf(e, "Not valid TimeoutStrategy mapping; fallback to default")
        TimeoutStrategy.BUFFERED_DURATION.ordinal
    }

    /**
     * As with the timeout strategy, the unvalidated name is kept here, and its checked ordinal
     * follows.
     */
    override val reviewDownloadProgressStrategy: String = getStringConfigValue(
        "bola_reviewDownloadProgressStrategy", bolaConfig.reviewDownloadProgressStrategy)

    /**
     * An unknown or wrongly cased name makes valueOf throw; the exception is logged and
     * EARLY_REVIEW_DOWNLOAD_PROGRESS's ordinal is used instead, so construction never fails on
     * this value. Declaration order matters here too, since the initializer reads the string
     * declared just above.
     */
    override val validatedReviewDownloadProgressStrategy: Int = try {
        ReviewDownloadProgressStrategy.valueOf(reviewDownloadProgressStrategy).ordinal
    } catch (e: IllegalArgumentException) {
        DLog.exceptionf(e, "Not valid ReviewDownloadProgressStrategy mapping; fallback to default")
        ReviewDownloadProgressStrategy.EARLY_REVIEW_DOWNLOAD_PROGRESS.ordinal
    }
}

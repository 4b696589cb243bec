/*
 * Holds the Bola bitrate-heuristic tuning values as one singleton that implements
 * BolaConfigInterface. Each property builds a configuration entry from MediaConfigBase with a key
 * and a default, reads its value once while the object is initialized, and keeps that snapshot, so
 * the stored values do not follow later configuration changes. Enum settings are exposed as a name
 * String plus an Int ordinal. The two strategy ordinals at the end are derived from names read
 * just above them, which relies on Kotlin running object property initializers from top to bottom.
 */
package com.amazon.avod.dash.config.bola

import amazon.android.config.ConfigurationValue
import com.amazon.avod.content.dash.quality.heuristic.ReviewDownloadProgressStrategy
import com.amazon.avod.content.dash.quality.heuristic.TimeoutStrategy
import com.amazon.avod.media.TimeSpan
import com.amazon.avod.media.framework.config.MediaConfigBase
import com.amazon.avod.util.DLog
import java.util.concurrent.TimeUnit

/**
 * The implementation of BolaConfig. All values are read once when the object is initialized.
 */
object BolaConfig : MediaConfigBase(), BolaConfigInterface {

    /**
     * Unlike the other settings, the ConfigurationValue itself is kept rather than only its value;
     * the next two properties each read it during initialization.
     */
    val algorithm: ConfigurationValue<BolaAlgorithm> =
            newEnumConfigValue("playback_bolaAlgorithm", BolaAlgorithm.DYNAMIC_TRADE_OFF_FACTOR, BolaAlgorithm::class.java)

    /**
     * Name of the configured BolaAlgorithm constant, DYNAMIC_TRADE_OFF_FACTOR unless configured
     * otherwise.
     */
    override val bolaAlgorithm: String = algorithm.value.name

    /**
     * The ordinal follows the declaration order of BolaAlgorithm's constants, so reordering that
     * enum changes this index even when the configured name stays the same.
     */
    override val bolaAlgorithmIndex: Int = algorithm.value.ordinal

    override val bufferScaler: Float = newFloatConfigValue("playback_bolaBufferScaler", 0.0f).value

    override val tradeOffFactor: Float = newFloatConfigValue("playback_bolaTradeOffFactor", 10.0f).value

    /**
     * Together with the high watermark below, the defaults give a 6 to 20 second buffer range;
     * both are read as configured floats.
     */
    override val bufferLowWatermarkSeconds: Float = newFloatConfigValue("playback_bolaBufferLowWatermarkSeconds", 6.0f).value

    override val bufferHighWatermarkSeconds: Float = newFloatConfigValue("playback_bolaBufferHighWatermarkSeconds", 20.0f).value

    override val transientStateBufferThresholdSeconds: Float =
            newFloatConfigValue("playback_bolaTransientStateBufferThresholdSeconds", 4.0f).value

    override val minAbandonBitratePercent: Float = newFloatConfigValue("playback_minAbandonBitratePercent", 0.0f).value

    override val abandonGoodnessValueThreshold: Float =
            newFloatConfigValue("playback_bolaAbandonGoodnessValueThreshold", 0.5f).value

    override val startupBitratePercent: Float = newFloatConfigValue("playback_bolaStartupBitratePercent", 0.5f).value

    override val rampUpGoodnessValueFactor: Float = newFloatConfigValue("playback_bolaRampUpGoodnessValueFactor", 0.95f).value

    /**
     * Integer settings like this one are snapshotted the same way as the floats; the default here
     * is 2.
     */
    override val maxRampUpQualityLevel: Int = newIntConfigValue("playback_bolaMaxRampUpQualityLevel", 2).value

    override val transientClipMaxDurationFactor: Float =
            newFloatConfigValue("playback_bolaTransientClipMaxDurationFactor", 0.99f).value

    override val transientBufferDurationIncrementScaleFactor: Float =
            newFloatConfigValue("playback_bolaTransientBufferDurationIncrementScaleFactor", 0.9f).value

    override val lowTransientBufferDurationIncrementScaleFactor: Float =
            newFloatConfigValue("playback_bolaLowTransientBufferDurationIncrementScaleFactor", 0.7f).value

    override val lowestBitrateScaleFactor: Float = newFloatConfigValue("playback_bolaLowestBitrateScaleFactor", 3.0f).value

    override val scalerThroughputEstimateInRDP: Float =
            newFloatConfigValue("playback_bolaScalerThroughputEstimateInRDP", 0.5f).value

    override val maxAvailableBufferDurationScaleFactorLow: Float =
            newFloatConfigValue("playback_bolaMaxAvailableBufferDurationScaleFactorLow", 1f).value

    override val maxAvailableBufferDurationScaleFactorHigh: Float =
            newFloatConfigValue("playback_bolaMaxAvailableBufferDurationScaleFactorHigh", 1f).value

    override val shouldCompensateMaxBufferForBufferingDelay: Boolean =
            newBooleanConfigValue("playback_bolaShouldCompensateMaxBufferForBufferingDelay", false).value

    override val shouldCompensateMaxBufferForStartupDelay: Boolean =
            newBooleanConfigValue("playback_bolaShouldCompensateMaxBufferForStartupDelay", false).value

    override val shouldCompensateForDownloaderStall: Boolean =
            newBooleanConfigValue("playback_bolaShouldCompensateForDownloaderStall", false).value

    /**
     * Defaults to 1.
     */
    override val maxNumCancellationsPerFragment: Int =
            newIntConfigValue("playback_bolaMaxNumCancellationsPerFragment", 1).value

    override val shouldAllowAggressiveRDPForLowBuffer: Boolean =
            newBooleanConfigValue("playback_bolaShouldAllowAggressiveRDPForLowBuffer", false).value

    override val shouldUseThroughputEstimateInRDP: Boolean =
            newBooleanConfigValue("playback_bolaShouldUseThroughputEstimateInRDP", false).value

    override val shouldAdjustBufferLowWatermarkForCVBR: Boolean =
            newBooleanConfigValue("playback_bolaShouldAdjustBufferLowWatermarkForCVBR", false).value

    override val scalerThroughputEstimateInGetBolaBitRate: Float =
            newFloatConfigValue("playback_bolaScalerThroughputEstimateInGetBolaBitRate", 0.9f).value

    override val shouldUseThroughputEstimateInGetBolaBitRate: Boolean =
            newBooleanConfigValue("playback_bolaShouldUseThroughputEstimateInGetBolaBitRate", false).value

    override val bufferLowWatermarkSecondsForLowTransient: Float =
            newFloatConfigValue("playback_bolaBufferLowWatermarkSecondsForLowTransient", 6.0f).value

    override val shouldAdjustBufferLowWatermarkForLowTransient: Boolean =
            newBooleanConfigValue("playback_bolaShouldAdjustBufferLowWatermarkForLowTransient", false).value

    override val shouldUseRealBufferForTimeoutCalculation: Boolean =
            newBooleanConfigValue("playback_bolaShouldUseRealBufferForTimeoutCalculation", false).value

    override val reservedBandwidthForAudioBitsPerSecond: Float =
            newFloatConfigValue("playback_bolaReservedBandwidthForAudioBitsPerSecond", 0.0f).value

    override val shouldSwitchHybridBolaOnTransientStates: Boolean =
            newBooleanConfigValue("playback_bolaShouldSwitchHybridBolaOnTransientStates", false).value

    override val scalerThroughputEstimateInGetBolaBitRateLowTransient: Float =
            newFloatConfigValue("playback_bolaScalerThroughputEstimateInGetBolaBitRateLowTransient", 0.9f).value

    /**
     * Audio/subtitle and video concurrency are read as separate settings, each defaulting to 1
     * request.
     */
    override val audioSubtitleConcurrentDownloadRequests: Int =
            newIntConfigValue("playback_bolaAudioSubtitleConcurrentDownloadRequests", 1).value

    override val videoConcurrentDownloadRequests: Int =
            newIntConfigValue("playback_bolaVideoConcurrentDownloadRequests", 1).value

    override val numberOfFutureFragmentsToCheck: Int =
            newIntConfigValue("playback_bolaNumberOfFutureFragmentsToCheck", 1).value

    /**
     * Time settings are read as a TimeSpan and converted to a plain Long of total milliseconds, so
     * the 3000 ms default becomes 3000L.
     */
    override val audioSubtitleDownloadTimeoutMillis: Long =
            newTimeConfigurationValue("playback_bolaAudioSubtitleDownloadTimeoutMillis",
                    TimeSpan.fromMilliseconds(3000), TimeUnit.MILLISECONDS)
                    .value.totalMilliseconds

    /**
     * With defaults, the minimum video timeout of 2500 ms sits below the 7000 ms maximum read
     * next; the two are read independently of each other.
     */
    override val minVideoDownloadTimeoutMillis: Long =
            newTimeConfigurationValue("playback_bolaMinVideoDownloadTimeoutMillis",
                    TimeSpan.fromMilliseconds(2500), TimeUnit.MILLISECONDS)
                    .value.totalMilliseconds

    override val maxVideoDownloadTimeoutMillis: Long =
            newTimeConfigurationValue("playback_bolaMaxVideoDownloadTimeoutMillis", TimeSpan.fromMilliseconds(7000), TimeUnit.MILLISECONDS).value.totalMilliseconds

    /**
     * Defaults to 2000 ms, converted to a Long like the other time settings.
     */
    override val videoDownloadReservedTimeMillis: Long =
            newTimeConfigurationValue("playback_bolaVideoDownloadReservedTimeMillis", TimeSpan.fromMilliseconds(2000), TimeUnit.MILLISECONDS).value.totalMilliseconds

    override val videoDownloadTimeoutWhenNotPlayingMillis: Long =
            newTimeConfigurationValue("playback_bolaVideoDownloadTimeoutWhenNotPlayingMillis", TimeSpan.fromMilliseconds(6000), TimeUnit.MILLISECONDS).value.totalMilliseconds

    /**
     * Float multiplier with a default of 1.3f.
     */
    override val fragmentSizeOverhead: Float = newFloatConfigValue("playback_bolaFragmentSizeOverhead", 1.3f).value

    /**
     * Every other Boolean setting in this object defaults to false; this one defaults to true.
     */
    override val shouldResetStateVariablesOnResume: Boolean =
            newBooleanConfigValue("playback_shouldResetStateVariablesOnResume", true).value

    /**
     * Stored as the constant's name; because the configuration entry is typed to TimeoutStrategy,
     * the name comes from one of that enum's constants.
     */
    override val timeoutCalculationStrategy: String =
            newEnumConfigValue("playback_bolaTimeoutCalculationStrategy", TimeoutStrategy.BUFFERED_DURATION, TimeoutStrategy::class.java).value.name

    /**
     * Must stay declared after timeoutCalculationStrategy: object properties initialize in source
     * order and this initializer reads that string.
     */
    override val validatedTimeoutCalculationStrategy: Int =
            try {
                // Maps the stored name back to its constant; with the default, BUFFERED_DURATION
                // resolves to its own ordinal.
                TimeoutStrategy.valueOf(timeoutCalculationStrategy).ordinal
            } catch (exception : IllegalArgumentException) {
                // If the name matches no constant, valueOf throws IllegalArgumentException; it is
                // logged here so object initialization can continue.
                DLog.exceptionf(exception, "Not valid TimeoutStrategy mapping; fallback to default")
                // Falls back to the default constant's ordinal, so this property always holds a
                // valid TimeoutStrategy index.
                TimeoutStrategy.BUFFERED_DURATION.ordinal
            }

    /**
     * Same name-string pattern as timeoutCalculationStrategy, with EARLY_REVIEW_DOWNLOAD_PROGRESS
     * as the default constant.
     */
    override val reviewDownloadProgressStrategy: String =
            newEnumConfigValue("playback_BolaReviewDownloadProgressStrategy", ReviewDownloadProgressStrategy.EARLY_REVIEW_DOWNLOAD_PROGRESS,
                    ReviewDownloadProgressStrategy::class.java).value.name

    /**
     * Reads reviewDownloadProgressStrategy, so it has to stay declared below that property for the
     * same initialization-order reason.
     */
    override val validatedReviewDownloadProgressStrategy: Int =
            try {
                // Converts the configured name into the index of its
                // ReviewDownloadProgressStrategy constant.
                ReviewDownloadProgressStrategy.valueOf(reviewDownloadProgressStrategy).ordinal
            } catch (exception : IllegalArgumentException) {
                DLog.exceptionf(exception, "Not valid ReviewDownloadProgressStrategy mapping; fallback to default")
                // On a name that matches no constant, the default's ordinal is used, so the
                // exposed index always refers to a real constant.
                ReviewDownloadProgressStrategy.EARLY_REVIEW_DOWNLOAD_PROGRESS.ordinal
            }
}

/*
 * Lowers a chosen video quality level for a single chunk, using per-chunk quality scores and the
 * strategy and desired score from HeuristicsPlaybackConfig. selectQuality returns the input level
 * unchanged when the state is null, the stream is not video, or the strategy is neither ideal nor
 * max score. Otherwise it scans the stream's sorted quality levels and considers only video levels
 * whose bitrate is at or below the input bitrate. The result is never a higher bitrate than the
 * input.
 */
package com.amazon.avod.content.smoothstream.quality

import com.amazon.avod.content.ContentSessionContext
import com.amazon.avod.content.config.QualityScoreCappingStrategy
import com.amazon.avod.content.dash.quality.heuristic.HeuristicsPlaybackConfig
import com.amazon.avod.content.smoothstream.manifest.QualityLevel
import com.amazon.avod.content.smoothstream.manifest.StreamIndex
import com.amazon.avod.content.smoothstream.manifest.VideoQualityLevel
import com.amazon.avod.util.DLog
import kotlin.math.abs

/**
 * Configuration driven component to apply capping rule based on quality score at a specific chunk.
 * Currently supported strategies are 1) Picking quality level with maximum quality score 2) Picking quality level closest to
 * Ideal quality score.
 * Both the capping rules (if chosen) will be constraint that output bitrate should be
 * less or equal to input
 */
class QualityScoreBitrateSelectionComponent(
        private val heuristicsPlaybackConfig: HeuristicsPlaybackConfig?
) : StreamingBitrateSelectionComponent {

    /**
     * A null heuristics config gives NO_QUALITY_SCORE, which makes selectQuality a pass-through.
     */
    private val qualityScoreCappingStrategy: QualityScoreCappingStrategy = heuristicsPlaybackConfig?.qualityScoreCappingStrategy
            ?: QualityScoreCappingStrategy.NO_QUALITY_SCORE

    /**
     * Used as the default target score when the heuristics config is null.
     */
    private val desiredMediaQualityScore: Double = heuristicsPlaybackConfig?.desiredMediaQualityScore
            ?: 100.00

    private lateinit var contentSessionContext: ContentSessionContext

    /**
     * Picks the level whose chunk score is closest to the desired score. For example, with a
     * desired score of 80 and scores 70, 85 and 95 at allowed bitrates, the result is 85
     * (difference 5).
     */
    private fun selectQualityLevelWithIdealQualityScore(stream : StreamIndex, currentQualityLevel: QualityLevel, chunkIndex: Int): QualityLevel {
        val sortedQualityLevels = stream.getSortedQualityLevels(stream.index)
        var minScoreDifference = Double.MAX_VALUE
        var cappedQualityLevel = currentQualityLevel
        for (qualityLevel in sortedQualityLevels) {
            if (qualityLevel is VideoQualityLevel) {
                val currentQualityScore = stream.getChunkQualityScore(qualityLevel, chunkIndex)
                val diff = abs(desiredMediaQualityScore - currentQualityScore)
                DLog.devf("QualityScore Index $chunkIndex Bitrate ${qualityLevel.bitrate} Score $currentQualityScore DesiredScore $desiredMediaQualityScore")
                // The strict less-than means ties keep the earlier level in the order
                // getSortedQualityLevels returns. If no level passes the bitrate check, the input
                // level is returned.
                if (diff < minScoreDifference && qualityLevel.bitrate <= currentQualityLevel.bitrate) {
                    minScoreDifference = diff
                    cappedQualityLevel = qualityLevel
                }
            }
        }
        DLog.devf("IdealQualityScore capping InputBitrate ${currentQualityLevel.bitrate} capped ${cappedQualityLevel.bitrate}")
        return cappedQualityLevel
    }

    /**
     * Picks the highest chunk score that does not exceed the desired score. For example, with a
     * desired score of 80 and scores 70 and 85, the result is 70, because 85 overshoots.
     */
    private fun selectQualityLevelWithMaxQualityScore(stream : StreamIndex, currentQualityLevel: QualityLevel, chunkIndex: Int): QualityLevel {
        var qualityScore = Double.MIN_VALUE
        val sortedQualityLevels = stream.getSortedQualityLevels(stream.index)
        var cappedQualityLevel = currentQualityLevel
        for (qualityLevel in sortedQualityLevels) {
            if (qualityLevel is VideoQualityLevel) {
                    val currentQualityScore = stream.getChunkQualityScore(qualityLevel, chunkIndex)
                    DLog.devf("QualityScore Index $chunkIndex Bitrate ${qualityLevel.bitrate} Score $currentQualityScore DesiredScore $desiredMediaQualityScore ")
                    // All three conditions must hold. Bitrates above the input are skipped even
                    // when they score better, and if nothing qualifies, the input level is kept.
                    if (currentQualityScore > qualityScore && currentQualityScore <= desiredMediaQualityScore && qualityLevel.bitrate <= currentQualityLevel.bitrate) {
                    qualityScore = currentQualityScore
                    cappedQualityLevel = qualityLevel
                }
            }
        }
        DLog.devf("MaxQualityScore capping InputBitrate ${currentQualityLevel.bitrate} capped ${cappedQualityLevel.bitrate}")
        return cappedQualityLevel
    }

    override fun initialize(context: ContentSessionContext?) {
        // A null context leaves the lateinit field unset.
        if (context != null) {
            this.contentSessionContext = context
        }
    }

    /**
     * The chunk index from the state decides which chunk's scores are compared. The stream's own
     * index selects its sorted quality levels.
     */
    override fun selectQuality(state: StreamingBitrateSelectionState?, currentQualityLevel : QualityLevel): QualityLevel {
        var cappedQualityLevel = currentQualityLevel
        state?.let {
            val currentStream = state.stream
            if (currentStream.isVideo) {
                when (qualityScoreCappingStrategy) {
                    QualityScoreCappingStrategy.IDEAL_QUALITY_SCORE -> cappedQualityLevel = selectQualityLevelWithIdealQualityScore(currentStream, currentQualityLevel, state.chunkIndex)
                    QualityScoreCappingStrategy.MAX_QUALITY_SCORE -> cappedQualityLevel = selectQualityLevelWithMaxQualityScore(currentStream, currentQualityLevel, state.chunkIndex)
                    else -> {cappedQualityLevel = currentQualityLevel}
                }
            }
        }
        return cappedQualityLevel
    }
}

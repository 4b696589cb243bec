/*
 * Maps a configuration string to a quality score capping strategy by exact, case-sensitive
 * constant name, defaulting to NO_QUALITY_SCORE.
 */
package com.amazon.avod.content.config

import com.amazon.avod.util.DLog

enum class QualityScoreCappingStrategy {

    NO_QUALITY_SCORE,

    MAX_QUALITY_SCORE,

    IDEAL_QUALITY_SCORE;

    companion object {
        fun lookupQualityScoreCappingStrategy(strategy: String?): QualityScoreCappingStrategy {
            if (strategy != null) {
                try {
                    return valueOf(strategy)
                } catch (t: Throwable) {
                    DLog.warnf("Unable to map $strategy string to QualityScoreCappingStrategy enum, returning default")
                }
            }
            // Reached for null input and for any name valueOf rejects, such as "max_quality_score"
            // in lower case.
            return NO_QUALITY_SCORE
        }
    }

}

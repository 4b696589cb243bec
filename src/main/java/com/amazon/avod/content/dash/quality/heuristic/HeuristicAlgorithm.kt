/*
 * Parses a heuristic algorithm name from configuration by exact constant name, logging a warning
 * on unknown names.
 */
package com.amazon.avod.content.dash.quality.heuristic

import com.amazon.avod.util.DLog

enum class HeuristicAlgorithm {
    MAGNITUDE,
    SHORT_BUFFER,
    LEGACY_SBH,
    BOLA_V1;

    companion object {
        fun lookupHeuristicAlgorithm(algorithm: String?, isLiveStream: Boolean): HeuristicAlgorithm {
            if (algorithm != null) {
                try {
                    return valueOf(algorithm)
                } catch (t: Throwable) {
                    DLog.warnf("Unable to map $algorithm string to HeuristicAlgorithm enum, returning default")
                }
            }

            // Null or unrecognised input falls back by stream kind: SHORT_BUFFER for live,
            // MAGNITUDE otherwise.
            return if (isLiveStream) SHORT_BUFFER else MAGNITUDE
        }
    }
}

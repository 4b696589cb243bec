/*
 * Maps a configuration string to a BOLA algorithm variant and logs which one was chosen.
 */
package com.amazon.avod.dash.config.bola

import com.amazon.avod.util.DLog

/** The set of available BOLA algorithms. **/
enum class BolaAlgorithm {
    STATIC_TRADE_OFF_FACTOR,
    DYNAMIC_TRADE_OFF_FACTOR;

    companion object
    {
        // Matching is exact and case-sensitive, so "static_trade_off_factor" matches nothing and
        // returns DYNAMIC_TRADE_OFF_FACTOR.
        fun validateNameWithDefault(enumName: String): BolaAlgorithm {
            for (algorithm in BolaAlgorithm.values()) {
                if (algorithm.name == enumName) {
                    DLog.logf("BolaAlgorithm lookup returning " + algorithm.name)
                    return algorithm
                }
            }
            DLog.logf("BolaAlgorithm lookup returning default")
            return DYNAMIC_TRADE_OFF_FACTOR
        }
    }
}

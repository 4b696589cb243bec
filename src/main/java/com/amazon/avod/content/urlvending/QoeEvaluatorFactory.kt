/*
 * Picks the QoE formula from qoeConfig: the playback-and-network model for its own type, and the
 * network-only model for every other type.
 */
package com.amazon.avod.content.urlvending

import com.amazon.avod.util.DLog

object QoeEvaluatorFactory {
    fun newQoeEvaluator(qoeConfig: QoeConfigInterface): QoeEvaluator {
        return if (qoeConfig.qoeModelType === QoeModelType.MODEL_USING_PLAYBACK_AND_NETWORK_FEATURES) {
            DLog.logf("QoeEvaluator is created with MODEL_USING_PLAYBACK_AND_NETWORK_FEATURES.")
            QoeEvaluatorUsingPlaybackAndNetworkFeatures(qoeConfig)
        } else {
            DLog.logf("QoeEvaluator is created with MODEL_USING_NETWORK_FEATURES.")
            QoeEvaluatorUsingNetworkFeatures(qoeConfig)
        }
    }
}

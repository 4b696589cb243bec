/*
 * Decides whether a refinement filter may be shown, based on the content's encodings.
 */
package com.amazon.mp3.catalog.fragment.viewmodel

import com.amazon.mp3.view.refinements.RefinementFilterType

/**
 * An evaluator for refinements that should only be shown based on supported encodings, i.e. Spatial Audio & Lossless
 */
class AudioQualityRefinementEvaluator (
        private val contentEncodings: Set<String>?
) : RefinementEvaluator {
    /**
     * Built once, on the first call to isEligible.
     */
    private val audioQualityFilterMap by lazy {
        mapOf(
                RefinementFilterType.RA360 to "ra360Available",
                RefinementFilterType.ATMOS to "atmosAvailable",
                RefinementFilterType.ULTRA_HD to "uhdAvailable"
        )
    }

    override fun isEligible(refinementContentType: RefinementFilterType): Boolean {
        val isAudioQualityContentType = audioQualityFilterMap.keys.contains(refinementContentType)
        // Filter types outside the map are always eligible, even when contentEncodings is null.
        if (!isAudioQualityContentType) {
            return true
        }
        val encoding = audioQualityFilterMap[refinementContentType] ?: ""

        // A null encoding set makes every audio-quality filter ineligible. For example, ATMOS with
        // {"atmosAvailable"} is eligible, but ATMOS with {"uhdAvailable"} is not.
        return contentEncodings?.contains(encoding) == true
    }
}

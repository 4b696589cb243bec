/*
 * Exposes eligibility metadata and accepts eligibility updates for content models.
 */
package com.amazon.music.views.library.models.base

import com.amazon.music.views.library.metadata.EligibilityMetadata

interface Eligible {

    /**
     * Null when the model has no eligibility metadata.
     */
    val eligibilityMetadata: EligibilityMetadata?

    fun updateEligibilityData(eligibilityData: ContentEligibilityData)

}

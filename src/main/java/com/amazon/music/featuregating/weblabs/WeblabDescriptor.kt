package com.amazon.music.featuregating.weblabs

import com.amazon.music.platform.data.WeblabTreatment
import com.amazon.music.platform.freeze

/**
 * Descriptor of a weblab and its default treatment.
 */
data class WeblabDescriptor(
    val name: String,
    val defaultTreatment: WeblabTreatment = WeblabTreatment.C
) {
    /**
     * Frozen on construction. Without an explicit default, the treatment is C.
     */
    init {
        freeze()
    }
}

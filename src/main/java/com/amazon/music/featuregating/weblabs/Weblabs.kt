/*
 * Serializable holder for a list of weblab descriptors, which calls freeze on each new instance.
 */
package com.amazon.music.featuregating.weblabs

import com.amazon.music.platform.freeze
import kotlinx.serialization.Serializable

/**
 * Weblab descriptor list data class.
 */
@Serializable
data class Weblabs(
    val weblabs: List<WeblabStringDescriptor>
) {
    init {
        freeze(this)
    }
}

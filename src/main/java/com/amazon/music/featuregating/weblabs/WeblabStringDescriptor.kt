/*
 * Serializable form of a weblab definition that keeps the default treatment as text, "C" unless
 * given, and parses it with WeblabTreatment.from when converting to a WeblabDescriptor.
 */
package com.amazon.music.featuregating.weblabs

import com.amazon.music.platform.data.WeblabTreatment
import com.amazon.music.platform.freeze
import kotlinx.serialization.Serializable

@Serializable
data class WeblabStringDescriptor constructor(
        private val name: String,
        private val defaultTreatment: String = "C") {
    fun getWeblabDescriptor(): WeblabDescriptor {
        return WeblabDescriptor(name, WeblabTreatment.from(defaultTreatment))
    }

    init {
        freeze()
    }
}

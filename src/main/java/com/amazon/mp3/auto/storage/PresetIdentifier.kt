/*
 * Pairs an identifier string with its entity type, and data-class equality compares both fields.
 */
package com.amazon.mp3.auto.storage

import com.amazon.mp3.library.refinement.Refinable

data class PresetIdentifier(
    val identifier: String,
    val entityType: PresetEntityType,
) : Refinable

/*
 * Holds one explicit-language flag for the allowed parental controls, compared by value.
 */
package com.amazon.digitalmusicxp.inputs

import com.amazon.digitalmusicxp.freeze

class ParentalControlsInput(
    hasExplicitLanguage: Boolean
) {
    val hasExplicitLanguage: Boolean = hasExplicitLanguage

    init {
        freeze(this)
    }

    override operator fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ParentalControlsInput) return false
        return hasExplicitLanguage == other.hasExplicitLanguage
    }

    /**
     * Maps true to 1 and false to 0, which keeps equal flags at equal hashes and unequal flags
     * apart.
     */
    override fun hashCode(): Int = if (hasExplicitLanguage) 1 else 0

    override fun toString(): String = "ParentalControlsInput(hasExplicitLanguage=$hasExplicitLanguage)"
}

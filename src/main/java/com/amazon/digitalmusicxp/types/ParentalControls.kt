package com.amazon.digitalmusicxp.types

import com.amazon.digitalmusicxp.freeze

/**
 * Parental controls describes any explicit language related information for the player.
 */
public data class ParentalControls(
    val hasExplicitLanguage: Boolean
) {
    /**
     * Every instance is passed to freeze, including those created through copy().
     */
    init {
        this.freeze()
    }
}

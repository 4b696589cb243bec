package com.amazon.music.find.model.tier

/**
 * The set of parental control settings which may deter explicit metadata
 * from appearing in the search results.
 */
data class ParentalControls(
        val hasExplicitLanguage: Boolean
) {
    /**
     * By default explicit language is not flagged.
     */
    internal constructor() : this(
            hasExplicitLanguage = false
    )
}

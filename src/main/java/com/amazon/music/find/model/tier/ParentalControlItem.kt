/*
 * Pairs one content tier with an explicit-language flag. The no-argument constructor defaults to
 * FREE with the flag true, and a copy constructor duplicates an existing item.
 */
package com.amazon.music.find.model.tier

data class ParentalControlItem(
        val contentTier: ContentTier,
        val hasExplicitLanguage: Boolean
) {
    internal constructor() : this(
            contentTier = ContentTier.FREE,
            hasExplicitLanguage = true
    )

    internal constructor(parentalControlItem: ParentalControlItem) : this(
            contentTier = parentalControlItem.contentTier,
            hasExplicitLanguage = parentalControlItem.hasExplicitLanguage
    )
}

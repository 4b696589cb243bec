/*
 * Wraps a list of per-tier parental control items, which can start empty, be deep-copied, or be
 * built from a map of content access types to explicit flags.
 */
package com.amazon.music.find.model.tier

import com.amazon.music.ContentAccessType

data class ParentalControlsPerContentTier(val parentalControlItems: List<ParentalControlItem>) {

    internal constructor() : this(parentalControlItems = emptyList())

    /**
     * The copy gets a new list containing a new item per entry, made through the item's own copy
     * constructor.
     */
    internal constructor(parentalControlsPerContentTier: ParentalControlsPerContentTier) : this(
            parentalControlItems = parentalControlsPerContentTier.parentalControlItems.map {
                ParentalControlItem(it)
            }
    )

    companion object {
        // Entries whose access type has no tier are dropped. For example, {PRIME→true, an unmapped
        // type→false} yields only (PRIME, true), and an empty map yields an empty list.
        fun convertContentAccessTypeExplicitMap(explicitMap: Map<ContentAccessType, Boolean>): ParentalControlsPerContentTier {
            return ParentalControlsPerContentTier(
                    parentalControlItems = explicitMap.mapNotNull { (contentAccessType, hasExplicit) ->
                        ContentTier.convertFromContentAccessType(contentAccessType)?.let { contentTier ->
                            ParentalControlItem(
                                    contentTier = contentTier,
                                    hasExplicitLanguage = hasExplicit
                            )
                        }
                    }
            )
        }
    }

}

/*
 * Converts content access types and search tier strings into one shared tier enum. Single-value
 * converters return null for anything unmatched. The list and set converters use mapNotNull, so
 * unmatched inputs are omitted rather than failing.
 */
package com.amazon.music.find.model.tier

import com.amazon.music.ContentAccessType

/**
 * High Level ContentTier Enum referring to the types of content being available for a
 * customer or being offered to a customer.
 */
enum class ContentTier {
    FREE, PRIME, FREE_ON_DEMAND_PLAYABLE, KATANA, MUSIC_SUBSCRIPTION, SONIC_RUSH;

    companion object {
        fun convertFromContentAccessType(contentAccessTypes: ContentAccessType): ContentTier? {
            return when (contentAccessTypes) {
                ContentAccessType.NIGHTWING_ONDEMAND_PLAYABLE -> FREE_ON_DEMAND_PLAYABLE
                ContentAccessType.NIGHTWING -> FREE
                ContentAccessType.PRIME -> PRIME
                // HAWKFIRE ends up as the same tier that the search string "UNLIMITED" maps to
                // below.
                ContentAccessType.HAWKFIRE -> MUSIC_SUBSCRIPTION
                ContentAccessType.SONIC_RUSH -> SONIC_RUSH
                else -> null
            }
        }

        /**
         * The output can be shorter than the input. No tier repeats, because each mapped access
         * type gives a distinct tier, and order follows the set's iteration order.
         */
        fun convertFromContentAccessTypeSet(contentAccessTypes: Set<ContentAccessType>): List<ContentTier> {
            return contentAccessTypes.mapNotNull {
                convertFromContentAccessType(it)
            }
        }

        fun convertFromSearchContentTier(contentTier: String?): ContentTier? {
            // Matching is exact and case-sensitive. For example, null or a lowercase "unlimited"
            // both return null.
            return when (contentTier) {
                "NIGHTWING_ONDEMAND_PLAYABLE" -> FREE_ON_DEMAND_PLAYABLE
                "NIGHTWING" -> FREE
                "PRIME" -> PRIME
                "UNLIMITED" -> MUSIC_SUBSCRIPTION
                "SONIC_RUSH" -> SONIC_RUSH
                else -> null
            }
        }

        /**
         * For example, ["PRIME", "X", "UNLIMITED"] becomes [PRIME, MUSIC_SUBSCRIPTION].
         */
        fun convertFromSearchContentTierList(contentTiers: List<String>): List<ContentTier> {
            return contentTiers.mapNotNull {
                convertFromSearchContentTier(it)
            }
        }
    }
}

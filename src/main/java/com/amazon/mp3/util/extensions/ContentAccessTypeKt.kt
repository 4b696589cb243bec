/*
 * Translates content access types into catalog tier flags and subscription types. Access types
 * with no subscription counterpart map to null and are dropped when a whole set is converted, so a
 * null set or a set with no matches gives an empty set.
 */
@file:JvmName("ContentAccessTypeKt")

package com.amazon.mp3.util.extensions

import com.amazon.mp3.prime.browse.metadata.CatalogStatusTiers
import com.amazon.music.ContentAccessType
import com.amazon.music.platform.data.subscription.SubscriptionType

/**
 * A null set marks every tier unavailable. Each tier flag follows the access type that
 * CatalogStatusTiers.toSet() writes for it; the golden tier is not read here.
 */
fun Set<ContentAccessType>?.toCatalogStatusTiers(): CatalogStatusTiers {
    return CatalogStatusTiers(
        isPrime = this?.contains(ContentAccessType.PRIME) == true,
        isMusicSubscription = this?.contains(ContentAccessType.HAWKFIRE) == true,
        isFree = this?.contains(ContentAccessType.NIGHTWING) == true,
        isFreeOnDemandPlayable = this?.contains(ContentAccessType.NIGHTWING_ONDEMAND_PLAYABLE) == true,
        isSonicRush = this?.contains(ContentAccessType.SONIC_RUSH) == true,
        isSonicRushOnDemandPlayable = this?.contains(ContentAccessType.SONIC_RUSH_ONDEMAND_PLAYABLE) == true
    )
}

fun ContentAccessType.toSubscriptionType() : SubscriptionType? {
    return when (this) {
        // Both free access types collapse to FREE, while SONIC_RUSH_ONDEMAND_PLAYABLE has no case
        // and falls through to null.
        ContentAccessType.NIGHTWING -> SubscriptionType.FREE
        ContentAccessType.NIGHTWING_ONDEMAND_PLAYABLE -> SubscriptionType.FREE
        ContentAccessType.PRIME -> SubscriptionType.PRIME
        ContentAccessType.SONIC_RUSH -> SubscriptionType.SONIC_RUSH
        ContentAccessType.HAWKFIRE -> SubscriptionType.MUSIC_UNLIMITED
        else -> null
    }
}

fun Set<ContentAccessType>?.toSubscriptionTypes() : Set<SubscriptionType> {
    // For example, {PRIME, NIGHTWING, NIGHTWING_ONDEMAND_PLAYABLE} gives {PRIME, FREE}, because
    // toSet merges the two FREE results.
    return this
        ?.mapNotNull( {it.toSubscriptionType() })
        ?.toSet()
        ?: setOf()

}

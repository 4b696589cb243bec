@file:JvmName("ContentAccessTypeKt")

package com.amazon.mp3.util.extensions

import com.amazon.mp3.prime.browse.metadata.CatalogStatusTiers
import com.amazon.music.ContentAccessType
import com.amazon.music.platform.data.subscription.SubscriptionType

/**
 * A null set marks every tier unavailable. The pairing of tier flags to access types is not
 * one-to-one by name, so check each line before changing it.
 */
fun Set<ContentAccessType>?.toCatalogStatusTiers(): CatalogStatusTiers {
    return CatalogStatusTiers(
        isPrimeAvailable = this?.contains(ContentAccessType.PRIME) == true,
        isSonicRushAvailable = this?.contains(ContentAccessType.HAWKFIRE) == true,
        isFreeAvailable = this?.contains(ContentAccessType.NIGHTWING) == true,
        isSonicRushOnDemandAvailable = this?.contains(ContentAccessType.NIGHTWING_ONDEMAND_PLAYABLE) == true,
        isFreeOnDemandAvailable = this?.contains(ContentAccessType.SONIC_RUSH) == true,
        isHawkfireOnDemandPlayableAvailable = this?.contains(ContentAccessType.SONIC_RUSH_ONDEMAND_PLAYABLE) == true
    )
}

/**
 * Both free variants map to FREE; on-demand variants other than the free one, and unlisted types,
 * map to null.
 */
fun ContentAccessType.toSubscriptionType() : SubscriptionType? {
    return when (this) {
        ContentAccessType.NIGHTWING -> SubscriptionType.FREE
        ContentAccessType.NIGHTWING_ONDEMAND_PLAYABLE -> SubscriptionType.FREE
        ContentAccessType.PRIME -> SubscriptionType.PRIME
        ContentAccessType.SONIC_RUSH -> SubscriptionType.SONIC_RUSH
        ContentAccessType.HAWKFIRE -> SubscriptionType.MUSIC_UNLIMITED
        else -> null
    }
}

/**
 * Types without a subscription mapping are dropped and duplicates merge; a null set gives an empty
 * set.
 */
fun Set<ContentAccessType>?.toSubscriptionTypes() : Set<SubscriptionType> {
    return this
        ?.mapNotNull( {it.toSubscriptionType() })
        ?.toSet()
        ?: setOf()

}

/*
 * Builds a ContentEligibility for an entity by filling a ContentEligibilityContext from ownership,
 * download and availability flags plus two sets of subscription tiers. It then hands that context
 * to ContentEligibilityFactory. Two extension functions turn a nullable set of ContentAccessType
 * values into tier sets. One gives the tiers the content belongs to and the other the tiers that
 * may play it on demand, matching the contentTiers and onDemandTiers parameters.
 */
package com.amazon.music.views.library.utils

import com.amazon.music.ContentAccessType
import com.amazon.music.platform.data.eligibility.ContentEligibility
import com.amazon.music.platform.data.eligibility.factory.ContentEligibilityContext
import com.amazon.music.platform.data.eligibility.factory.ContentEligibilityFactory
import com.amazon.music.platform.data.entity.EntityItemIdentifier
import com.amazon.music.platform.data.subscription.SubscriptionType
import java.util.HashSet

object EligibilityUtil {
    /**
     * isAvailable defaults to false, so a call that omits it builds a context marked unavailable.
     */
    fun getEligibility(
        entityItemIdentifier: EntityItemIdentifier,
        isOwned: Boolean,
        isDownloaded: Boolean,
        hasPlaymodeEligibility: Boolean,
        contentTiers: Set<SubscriptionType>,
        onDemandTiers: Set<SubscriptionType>,
        isAvailable: Boolean = false
    ): ContentEligibility {
        // Each tier flag is true only when that SubscriptionType is in the given set; on-demand
        // playability is derived only for FREE and SONIC_RUSH.
        val data = ContentEligibilityContext(
            entityItemIdentifier = entityItemIdentifier,
            isOwned = isOwned,
            isFree = contentTiers.contains(SubscriptionType.FREE),
            isPrime = contentTiers.contains(SubscriptionType.PRIME),
            isSonicRush = contentTiers.contains(SubscriptionType.SONIC_RUSH),
            isMusicUnlimited = contentTiers.contains(SubscriptionType.MUSIC_UNLIMITED),
            isFreeOnDemandPlayable = onDemandTiers.contains(SubscriptionType.FREE),
            isSonicRushOnDemandPlayable = onDemandTiers.contains(SubscriptionType.SONIC_RUSH),
            isDownloaded = isDownloaded,
            isAvailable = isAvailable
        )

        return ContentEligibilityFactory.createFrom(data)
    }

    fun Set<ContentAccessType>?.toSubscriptionType(): Set<SubscriptionType> {
        // A null receiver yields an empty set, and access types with no case below are dropped.
        // For example, {NIGHTWING, HAWKFIRE} gives {FREE, MUSIC_UNLIMITED}.
        val result = HashSet<SubscriptionType>()

        this?.let {
            for (contentAccessType in it) {
                when (contentAccessType) {
                    ContentAccessType.SONIC_RUSH -> result.add(SubscriptionType.SONIC_RUSH)
                    ContentAccessType.NIGHTWING -> result.add(SubscriptionType.FREE)
                    ContentAccessType.PRIME -> result.add(SubscriptionType.PRIME)
                    ContentAccessType.HAWKFIRE -> result.add(SubscriptionType.MUSIC_UNLIMITED)
                    else -> {
                    }
                }
            }
        }

        return result
    }

    fun Set<ContentAccessType>?.getOnDemandTiers(): Set<SubscriptionType> {
        // Only the two ONDEMAND_PLAYABLE access types count. For example, {SONIC_RUSH,
        // NIGHTWING_ONDEMAND_PLAYABLE} gives {FREE}, and a null receiver gives an empty set.
        val result = HashSet<SubscriptionType>()
        this?.let {
            for (contentAccessType in this) {
                when (contentAccessType) {
                    ContentAccessType.SONIC_RUSH_ONDEMAND_PLAYABLE -> result.add(SubscriptionType.SONIC_RUSH)
                    ContentAccessType.NIGHTWING_ONDEMAND_PLAYABLE -> result.add(SubscriptionType.FREE)
                    else -> {
                    }
                }
            }
        }
        return result
    }
}

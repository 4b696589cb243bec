/*
 * Builds the set of subscription tiers allowed on-demand play from two flags: both false gives an
 * empty set, and both true gives {SONIC_RUSH, FREE}.
 */
@file:JvmName("EligibilityExtensionsKt")

package com.amazon.mp3.util.extensions

import com.amazon.music.platform.data.subscription.SubscriptionType

fun onDemandTiers(
    isSonicRushOnDemand: Boolean,
    isFreeOnDemand: Boolean
): HashSet<SubscriptionType> {
    val tiers = hashSetOf<SubscriptionType>()
    if (isSonicRushOnDemand) {
        tiers.add(SubscriptionType.SONIC_RUSH)
    }
    if (isFreeOnDemand) {
        tiers.add(SubscriptionType.FREE)
    }
    return tiers
}

package com.amazon.music.platform.data.subscription

import com.amazon.music.platform.providers.SubscriptionTracking

/**
 * Tracking values for PRIME, taken from the enum: content mode "PRIME", which SONIC_RUSH also
 * reports, and a null sub-mode.
 */
class PrimeSubscriptionTracking : SubscriptionTracking {
    override fun contentSubscriptionMode(): String = SubscriptionType.PRIME.contentSubscriptionMode()

    override fun subContentSubscriptionMode(): String? = SubscriptionType.PRIME.subContentSubscriptionMode()
}

/*
 * Implements SubscriptionTracking by forwarding both queries to the SONIC_RUSH entry of
 * SubscriptionType, so its values follow that enum.
 */
package com.amazon.music.platform.data

import com.amazon.music.platform.data.subscription.SubscriptionType
import com.amazon.music.platform.providers.SubscriptionTracking

class SonicRushSubscriptionTracking : SubscriptionTracking {
    override fun contentSubscriptionMode(): String {
        return SubscriptionType.SONIC_RUSH.contentSubscriptionMode()
    }

    /**
     * The nullable result passes through unchanged from SubscriptionType.
     */
    override fun subContentSubscriptionMode(): String? {
        return SubscriptionType.SONIC_RUSH.subContentSubscriptionMode()
    }
}

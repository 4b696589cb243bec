/*
 * Subscription for the SONIC_RUSH type; its request and tracking classes come from
 * com.amazon.music.platform.data rather than this package, and requests() and tracking() build a
 * new instance on each call.
 */
package com.amazon.music.platform.data.subscription

import com.amazon.music.platform.data.SonicRushSubscriptionRequests
import com.amazon.music.platform.data.SonicRushSubscriptionTracking
import com.amazon.music.platform.providers.Subscription
import com.amazon.music.platform.providers.SubscriptionRequest
import com.amazon.music.platform.providers.SubscriptionTracking

class SonicRushSubscription : Subscription {
    override fun getType(): SubscriptionType = SubscriptionType.SONIC_RUSH

    override fun requests(): SubscriptionRequest = SonicRushSubscriptionRequests()

    override fun tracking(): SubscriptionTracking = SonicRushSubscriptionTracking()

}

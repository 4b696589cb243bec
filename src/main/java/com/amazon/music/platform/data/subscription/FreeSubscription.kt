/*
 * Subscription for the FREE type; requests() and tracking() build a new FreeSubscriptionRequests
 * or FreeSubscriptionTracking on each call, so callers never share an instance.
 */
package com.amazon.music.platform.data.subscription

import com.amazon.music.platform.providers.Subscription
import com.amazon.music.platform.providers.SubscriptionRequest
import com.amazon.music.platform.providers.SubscriptionTracking

class FreeSubscription : Subscription {
    override fun getType(): SubscriptionType = SubscriptionType.FREE

    override fun requests(): SubscriptionRequest = FreeSubscriptionRequests()

    override fun tracking(): SubscriptionTracking = FreeSubscriptionTracking()
}

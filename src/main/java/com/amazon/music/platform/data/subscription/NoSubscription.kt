/*
 * Subscription for the NONE type, meaning no subscription; requests() and tracking() create new
 * NoSubscriptionRequests or NoSubscriptionTracking objects on each call, and the class keeps no
 * state.
 */
package com.amazon.music.platform.data.subscription

import com.amazon.music.platform.providers.Subscription
import com.amazon.music.platform.providers.SubscriptionRequest
import com.amazon.music.platform.providers.SubscriptionTracking

class NoSubscription : Subscription {
    /**
     * The type of subscription.
     */
    override fun getType(): SubscriptionType = SubscriptionType.NONE

    override fun requests(): SubscriptionRequest = NoSubscriptionRequests()

    override fun tracking(): SubscriptionTracking = NoSubscriptionTracking()
}

package com.amazon.music.platform.data.subscription

import com.amazon.music.platform.providers.Subscription
import com.amazon.music.platform.providers.SubscriptionRequest
import com.amazon.music.platform.providers.SubscriptionTracking

/**
 * Subscription for the MUSIC_HOME type; requests() and tracking() create a new
 * MusicHomeSubscriptionRequests or MusicHomeSubscriptionTracking on every call and keep no state.
 */
class MusicHomeSubscription : Subscription {
    override fun getType(): SubscriptionType = SubscriptionType.MUSIC_HOME

    override fun requests(): SubscriptionRequest = MusicHomeSubscriptionRequests()

    override fun tracking(): SubscriptionTracking = MusicHomeSubscriptionTracking()
}

package com.amazon.music.platform.data.subscription

import com.amazon.music.platform.providers.Subscription
import com.amazon.music.platform.providers.SubscriptionRequest
import com.amazon.music.platform.providers.SubscriptionTracking

/**
 * Subscription for the MUSIC_UNLIMITED type; requests() and tracking() return a fresh
 * MusicUnlimitedSubscriptionRequests or MusicUnlimitedSubscriptionTracking per call, with no state
 * held between calls.
 */
class MusicUnlimitedSubscription : Subscription {
    override fun getType(): SubscriptionType = SubscriptionType.MUSIC_UNLIMITED

    override fun requests(): SubscriptionRequest = MusicUnlimitedSubscriptionRequests()

    override fun tracking(): SubscriptionTracking = MusicUnlimitedSubscriptionTracking()
}

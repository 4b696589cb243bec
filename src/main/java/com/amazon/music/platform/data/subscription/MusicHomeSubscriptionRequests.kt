package com.amazon.music.platform.data.subscription

import com.amazon.music.platform.providers.SubscriptionRequest

/**
 * Request values for MUSIC_HOME: tier "AMU" as for Unlimited, but MuPS mode "NONE".
 */
class MusicHomeSubscriptionRequests : SubscriptionRequest {
    override fun eligibilityTierForUsherService(): String = "AMU"
    override fun requestedContentSubscriptionModeForMuPS(): String = "NONE"
}

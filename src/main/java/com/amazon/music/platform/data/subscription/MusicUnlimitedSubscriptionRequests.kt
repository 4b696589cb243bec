package com.amazon.music.platform.data.subscription

import com.amazon.music.platform.providers.SubscriptionRequest

/**
 * Request values for MUSIC_UNLIMITED: tier "AMU" and MuPS mode "HF", both fixed constants.
 */
class MusicUnlimitedSubscriptionRequests : SubscriptionRequest {
    override fun eligibilityTierForUsherService(): String = "AMU"
    override fun requestedContentSubscriptionModeForMuPS(): String = "HF"
}

package com.amazon.music.platform.data.subscription

import com.amazon.music.platform.providers.SubscriptionRequest

/**
 * Request values for NONE: tier "PRIME", the same as Prime, and MuPS mode "NONE".
 */
class NoSubscriptionRequests : SubscriptionRequest {
    override fun eligibilityTierForUsherService(): String = "PRIME"

    override fun requestedContentSubscriptionModeForMuPS(): String = "NONE"
}

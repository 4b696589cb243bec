package com.amazon.music.platform.data.subscription

import com.amazon.music.platform.providers.SubscriptionRequest

/**
 * Request values for PRIME: tier "PRIME" and MuPS mode "PM", both fixed constants.
 */
class PrimeSubscriptionRequests : SubscriptionRequest {
    override fun eligibilityTierForUsherService(): String = "PRIME"
    override fun requestedContentSubscriptionModeForMuPS(): String = "PM"
}

/*
 * Request values for FREE: tier "AMF" and MuPS mode "NONE", both fixed constants.
 */
package com.amazon.music.platform.data.subscription

import com.amazon.music.platform.providers.SubscriptionRequest

class FreeSubscriptionRequests : SubscriptionRequest {
    override fun eligibilityTierForUsherService(): String = "AMF"
    override fun requestedContentSubscriptionModeForMuPS(): String = "NONE"
}

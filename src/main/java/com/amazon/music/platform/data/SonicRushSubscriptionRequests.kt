/*
 * Implements SubscriptionRequest with fixed string answers for a SONIC_RUSH request.
 */
package com.amazon.music.platform.data

import com.amazon.music.platform.providers.SubscriptionRequest

class SonicRushSubscriptionRequests : SubscriptionRequest {
    /**
     * Always returns the mode code PM, whatever the state.
     */
    override fun requestedContentSubscriptionModeForMuPS(): String {
        return "PM"
    }

    override fun eligibilityTierForUsherService(): String {
        return "SONIC_RUSH"
    }
}

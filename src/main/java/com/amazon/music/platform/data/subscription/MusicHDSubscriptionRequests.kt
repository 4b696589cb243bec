package com.amazon.music.platform.data.subscription

import com.amazon.music.platform.providers.SubscriptionRequest

/**
 * Request values for MUSIC_HD: tier "AMU", shared with Home and Unlimited, and MuPS mode
 * "UNLIMITED_HD".
 */
class MusicHDSubscriptionRequests : SubscriptionRequest {
    override fun eligibilityTierForUsherService(): String = "AMU"
    override fun requestedContentSubscriptionModeForMuPS(): String = "UNLIMITED_HD"
}

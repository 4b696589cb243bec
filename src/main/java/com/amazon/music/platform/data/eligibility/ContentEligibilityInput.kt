/*
 * Named inputs for content eligibility, each a singleton object carrying a fixed name string. The
 * private constructor means that no instances can exist outside these objects.
 */
package com.amazon.music.platform.data.eligibility

import com.amazon.music.platform.data.eligibility.factory.EligibilityInput

/**
 * name is private, so callers can compare only the objects themselves, not their strings.
 */
sealed class ContentEligibilityInput private constructor(
    private val name: String
) : EligibilityInput {
    object IsAvailable: ContentEligibilityInput("isAvailable")
    object IsOwned : ContentEligibilityInput("isOwned")
    object IsFree : ContentEligibilityInput("isFree")
    object IsPrime : ContentEligibilityInput("isPrime")
    object IsSonicRush : ContentEligibilityInput("isSonicRush")
    object IsMusicUnlimited : ContentEligibilityInput("isMusicUnlimited")
    object IsFreeOnDemandPlayable : ContentEligibilityInput("isFreeOnDemandPlayable")
    object IsSonicRushOnDemandPlayable : ContentEligibilityInput("isSonicRushOnDemandPlayable")
    object IsDownloaded : ContentEligibilityInput("isDownloaded")
    object IsOnDemandByService : ContentEligibilityInput("isOnDemandByService")
}

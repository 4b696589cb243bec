/*
 * Singleton qualifiers whose public name strings ContentEligibility uses as map keys, so lookups
 * match by name rather than by object identity.
 */
package com.amazon.music.platform.data.eligibility

/**
 * Qualifiers that can be attached to a [ContentEligibility]
 */
sealed class ContentEligibilityQualifier(val name: String) {
    /**
     * If two qualifiers had the same name, they would share one key, and the later one would
     * replace the earlier.
     */
    object IsUnavailable : ContentEligibilityQualifier("isUnavailable")
    object IsOwned : ContentEligibilityQualifier("isOwned")
    object IsDownloaded : ContentEligibilityQualifier("isDownloaded")
    object IsFreeOnDemandPlayable : ContentEligibilityQualifier("IsFreeOnDemandPlayable")
    object IsSonicRushOnDemandPlayable : ContentEligibilityQualifier("IsSonicRushOnDemandPlayable")
    object IsOnDemandByService : ContentEligibilityQualifier("IsOnDemandByService")
}

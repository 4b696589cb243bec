package com.amazon.music.platform.data.eligibility.factory

import com.amazon.music.platform.data.eligibility.ContentEligibility
import com.amazon.music.platform.data.eligibility.ContentEligibilityInput
import com.amazon.music.platform.data.eligibility.ContentEligibilityQualifier
import com.amazon.music.platform.data.entity.EntityItemIdentifier

/**
 * Utility factory for creating [ContentEligibility] from [ContentEligibilityInput]
 */
object ContentEligibilityFactory {
    /**
     * Create a [ContentEligibility] for a [EligibilityContext]
     * @param eligibilityContext The [EligibilityContext] used to generate a [ContentEligibility]
     * @return a [ContentEligibility] for the [EligibilityContext]
     */
    fun createFrom(eligibilityContext: EligibilityContext): ContentEligibility {
        // The identifier is looked up under EntityItemIdentifier::class, so a context without an
        // entry under exactly that key throws instead of building an eligibility.
        val entityItemIdentifier = eligibilityContext.inputs[EntityItemIdentifier::class] as? EntityItemIdentifier
            ?: throw IllegalStateException("")

        val expected = mutableListOf<ContentEligibilityQualifier>()

        // An explicit IsAvailable input overrides the unavailability check. Without it, a context
        // with none of owned, Sonic Rush, free, Prime or Music Unlimited is marked IsUnavailable.
        if (!eligibilityContext.has(ContentEligibilityInput.IsAvailable) &&
            eligibilityContext.isUnavailable()
        ) {
            expected.add(ContentEligibilityQualifier.IsUnavailable)
        }

        // add .isOwned if the entity entityItemIdentifier is owned
        if (eligibilityContext.has(ContentEligibilityInput.IsOwned)) {
            // IsPrime and IsMusicUnlimited never yield a qualifier of their own. They only keep
            // IsUnavailable from being added.
            expected.add(ContentEligibilityQualifier.IsOwned)
        }

        // add .isFreeOnDemandPlayable if the entity entityItemIdentifier is free and can be played on demand
        if (eligibilityContext.has(ContentEligibilityInput.IsFree) &&
            eligibilityContext[ContentEligibilityInput.IsFreeOnDemandPlayable::class] != null
        ) {
            // Both inputs are required. IsFree alone, or IsFreeOnDemandPlayable alone, adds
            // nothing.
            expected.add(ContentEligibilityQualifier.IsFreeOnDemandPlayable)
        }

        // add .isSonicRushOnDemandPlayable if the entity entityItemIdentifier is Sonic Rush and can be played on demand
        if (eligibilityContext.has(ContentEligibilityInput.IsSonicRush) &&
            eligibilityContext[ContentEligibilityInput.IsSonicRushOnDemandPlayable::class] != null
        ) {
            // As with the free case, IsSonicRush and IsSonicRushOnDemandPlayable must both be
            // present for this qualifier.
            expected.add(ContentEligibilityQualifier.IsSonicRushOnDemandPlayable)
        }

        // add .isDownloaded if the entity entityItemIdentifier is downloaded
        if (eligibilityContext.has(ContentEligibilityInput.IsDownloaded)) {
            expected.add(ContentEligibilityQualifier.IsDownloaded)
        }

        // add .isOnDemandByService if the entity entityItemIdentifier can be played on demand by the service
        if (eligibilityContext.has(ContentEligibilityInput.IsOnDemandByService)) {
            expected.add(ContentEligibilityQualifier.IsOnDemandByService)
        }

        // The qualifiers follow the order of the checks above, and the list may be empty when no
        // inputs matched.
        return ContentEligibility(entityItemIdentifier, expected)
    }

    /**
     * An entity entityItemIdentifier is unavailable when it has not met any of the known availabilities.
     * - owned
     * - Sonic Rush
     * - free
     * - Prime
     * - Music Unlimited
     * @return true when an entity is not available
     */
    internal fun EligibilityContext.isUnavailable(): Boolean {
        // This is true only when all five inputs are absent. Any one of them, for example IsPrime
        // alone, makes this false.
        return !has(ContentEligibilityInput.IsOwned) &&
            !has(ContentEligibilityInput.IsSonicRush) &&
            !has(ContentEligibilityInput.IsFree) &&
            !has(ContentEligibilityInput.IsPrime) &&
            !has(ContentEligibilityInput.IsMusicUnlimited)
    }

    /**
     * Check for the existence of a particular subclass of [EligibilityInput] in this [EligibilityContext]
     * @param T The class of interest that should be in the context
     * @return true if the [EligibilityContext] has an [EligibilityInput] with the given class
     */
    private fun <T : EligibilityInput> EligibilityContext.has(eligibilityInput: T): Boolean {
        // The lookup uses the runtime class of the given instance, so any instance of the same
        // input class matches.
        return this[with(eligibilityInput) { this::class }] != null
    }
}

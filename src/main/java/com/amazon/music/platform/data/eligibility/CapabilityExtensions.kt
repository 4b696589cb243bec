/*
 * Helpers that check and reshape the string-keyed eligibility map given to a
 * PlayableEntityCapability, and that read feature gates. eligibilitiesWithOverriddenFeatureFlag
 * casts the CONTENT and APPLICATION_STATE entries without checking them, so the map should pass
 * doValidation first. Feature checks go through whatever FeatureGateProvider is registered in
 * Providers.
 */
package com.amazon.music.platform.data.eligibility

import com.amazon.music.platform.Outcome
import com.amazon.music.platform.data.eligibility.AppStateEligibility.Companion.APPLICATION_STATE
import com.amazon.music.platform.data.eligibility.ContentEligibility.Companion.CONTENT
import com.amazon.music.platform.data.entity.EntityItem
import com.amazon.music.platform.featuregate.Feature
import com.amazon.music.platform.featuregate.HardcodedFeature
import com.amazon.music.platform.featuregate.MpcFeatureKeys
import com.amazon.music.platform.locator.Providers
import com.amazon.music.platform.locator.getOriginalClassName
import com.amazon.music.platform.playback.capabilities.PlayableEntityCapability
import com.amazon.music.platform.playback.capabilities.error.EligibilityThrowable
import com.amazon.music.platform.providers.FeatureGateProvider

/**
 * Validates the eligibility of a PlayableEntityCapability
 * @receiver A playable entity capability instance
 * @param eligibilities A collection of capability eligibilities
 * @return a failure when the app state or content eligibility is missing, otherwise null
 */

fun <T> PlayableEntityCapability<out T>.doValidation(
    eligibilities: Map<String, Eligibility>,
    shouldHandleError: Boolean,
    entityItem: EntityItem?
): Outcome.Failure<T>? {

    // A missing entry and an entry of another Eligibility type both give null here, so both are
    // reported as MissingAppStateEligibility.
    val appStateEligibility = eligibilities[APPLICATION_STATE] as? AppStateEligibility

    when {
        appStateEligibility == null -> return Outcome.Failure(EligibilityThrowable.MissingAppStateEligibility)

        // App state is checked before content, so a map missing both reports only the app state
        // failure.
        eligibilities[CONTENT] == null || eligibilities[CONTENT] !is ContentEligibility -> {
            return Outcome.Failure(EligibilityThrowable.MissingContentEligibility)
        }
        else -> return null
    }
}

fun PlayableEntityCapability<*>.eligibilitiesWithOverriddenFeatureFlag(
    eligibilities: Map<String, Eligibility>,
    flagValue: Boolean
): Map<String, Eligibility> {

    // Throws ClassCastException if CONTENT is absent or has another type; the APPLICATION_STATE
    // cast below behaves the same way.
    val contentEligibility = eligibilities[CONTENT] as ContentEligibility
    val playmodeEligibility = eligibilities["PLAYMODES"] as? PlaymodeEligibility
    val appEligibility = eligibilities[APPLICATION_STATE] as AppStateEligibility

    // Builds a new map holding only CONTENT, an optional PLAYMODES entry and a copied
    // APPLICATION_STATE. Any other keys are dropped, and the input map is left unchanged.
    return mutableMapOf<String, Eligibility>().apply {
        put(CONTENT, contentEligibility)
        if (playmodeEligibility != null) put("PLAYMODES", playmodeEligibility)
        // The copy fixes the feature gate to flagValue and clears capabilityFeatureOverrides, so
        // the fixed flag is the only feature left on it.
        put(
            APPLICATION_STATE,
            appEligibility.copy(
                supportsEligibilityFeature = HardcodedFeature(flagValue),
                capabilityFeatureOverrides = emptyMap()
            )
        )
    }
}

fun Feature.isFeatureEnabled(): Boolean {
    // The provider is found by its class name. If none is registered or it is not a
    // FeatureGateProvider, the feature counts as disabled.
    val provider = Providers.providerInstances
        .get(getOriginalClassName(FeatureGateProvider::class)!!) as? FeatureGateProvider

    return provider?.isFeatureAvailable(this) ?: false
}

fun AppStateEligibility.isMpcFeatureEnabled(
    mpcFeatureKey: MpcFeatureKeys
): Boolean {

    // A key with no mapped feature counts as disabled without asking the provider.
    val feature = mpcFeatures[mpcFeatureKey] ?: return false
    return feature.isFeatureEnabled()
}

fun ContentEligibility.shouldOverridePlaymodeEligibility(): Boolean {

    return has(ContentEligibilityQualifier.IsOnDemandByService)
}

/*
 * Caches capability checks from CapabilityActionProviderImpl by entity identifier and action type.
 * It also keeps one application eligibility snapshot and puts it into each eligibility map it is
 * given. The cache and the snapshot both stay in place until resetCacheForNewRequest replaces the
 * snapshot and empties the cache.
 */
package com.amazon.mp3.eligibility

import com.amazon.music.platform.Outcome
import com.amazon.music.platform.data.eligibility.AppStateEligibility
import com.amazon.music.platform.data.eligibility.Eligibility
import com.amazon.music.platform.providers.EntityEligibilitiesProvider
import com.amazon.music.platform.providers.impl.CapabilityActionProviderImpl

class CachedCapabilityActionProviderImpl : CapabilityActionProviderImpl() {
    /**
     * The outer key is the entity identifier string and the inner key is the capability action
     * type.
     */
    private val capabilityMappings = mutableMapOf<String, MutableMap<String, Outcome<*>>>()
    private var applicationEligibility: AppStateEligibility = ApplicationEligiblityProvider().eligibility

    private fun setCapabilityResult(identifier: String, capabilityAction: String, result: Outcome<*>) {
        // A newly created inner map must be stored back with put. For an existing inner map, the
        // put just stores the same map again.
        val mutableMap = capabilityMappings[identifier] ?: mutableMapOf()
        mutableMap[capabilityAction] = result
        capabilityMappings.put(identifier, mutableMap)
    }

    override fun addAppStateIfEmpty(eligibilities: Map<String, Eligibility>): Map<String, Eligibility> {
        // Works on a copy, so the caller's map is left unchanged. APPLICATION_STATE is set even
        // when that key is already present.
        val result = eligibilities.toMutableMap()
        result["APPLICATION_STATE"] = applicationEligibility
        return result
    }

    override fun <T> canPerform(
            capabilityActionType: String,
            eligibilitiesProvider: EntityEligibilitiesProvider
    ): Outcome<T> {
        // If the identifier is null at any step, the result is never cached and each call goes to
        // the superclass.
        val identifier = eligibilitiesProvider.entityItem.entityItemIdentifier?.id?.identifier
        if (identifier !== null) {
            val outcome = capabilityMappings[identifier]?.get(capabilityActionType) as? Outcome<T>
            if (outcome !== null) {
                return outcome
            }
        }
        // On a cache miss the superclass result is stored. A later call with the same identifier
        // and action type then returns it without recomputing.
        val response = super.canPerform<T>(capabilityActionType, eligibilitiesProvider)
        if (identifier !== null) {
            setCapabilityResult(identifier, capabilityActionType, response)
        }
        return response
    }

    /**
     * Refreshes the application state eligibility and clears the cached capability results.
     */
    fun resetCacheForNewRequest() {
        applicationEligibility = ApplicationEligiblityProvider().eligibility
        capabilityMappings.clear()
    }
}

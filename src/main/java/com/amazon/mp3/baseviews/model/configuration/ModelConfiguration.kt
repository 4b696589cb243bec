/*
 * Base for the model configuration classes. It resolves one CapabilityActionProvider, either the
 * cached one passed in or the globally registered one, and routes every capability query through
 * it. Subclasses build their button rules on canPerformCapability and on the default
 * download-upsell rule here.
 */
package com.amazon.mp3.baseviews.model.configuration

import com.amazon.mp3.eligibility.CachedCapabilityActionProviderImpl
import com.amazon.music.platform.Outcome
import com.amazon.music.platform.locator.Providers
import com.amazon.music.platform.locator.getOriginalClassName
import com.amazon.music.platform.playback.capabilities.UpsellReason
import com.amazon.music.platform.providers.CapabilityActionProvider
import com.amazon.music.platform.providers.EntityEligibilitiesProvider

open class ModelConfiguration(
    open val cachedActionProviderImpl: CachedCapabilityActionProviderImpl? = null
) {
    // Falls back to the globally registered provider when no cached provider is available
    private val capabilityActionProvider by lazy {
        this.cachedActionProviderImpl ?: Providers.providerInstances[CapabilityActionProvider::class.getOriginalClassName()!!] as? CapabilityActionProvider
    }

    fun canPerformCapability(
        capabilityActionType: String,
        entity: EntityEligibilitiesProvider,
    ): Outcome<out Any?>? {
        // Returns null, not a Failure, when no provider could be resolved, so comparisons against
        // Success values are then false.
        return capabilityActionProvider?.canPerform(capabilityActionType, entity)
    }

    open fun shouldShowContextMenuDownloadUpsellButton(entity: EntityEligibilitiesProvider): Boolean {
        val provider: CapabilityActionProvider? = capabilityActionProvider
        val eligibility = provider?.canPerform<UpsellReason>("UPSELL", entity, false, false)

        // Only these two upsell reasons show the button; any other reason, a Failure or a null
        // provider gives false.
        return eligibility == Outcome.Success(UpsellReason.NotOnDemandPlayable) ||
                eligibility == Outcome.Success(UpsellReason.NotDownloadable)
    }
}

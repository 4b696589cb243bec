/*
 * Holds the visibility rules shared by album and playlist context menus and detail pages. Each
 * rule combines feature flags with results from canPerformCapability, comparing each result
 * against a specific Outcome.Success value. A null result, meaning no provider was found,
 * therefore never matches. Several rules depend on the ContextMenuPageType the caller passes in.
 */
package com.amazon.mp3.baseviews.model.configuration

import com.amazon.mp3.eligibility.CachedCapabilityActionProviderImpl
import com.amazon.mp3.featuregate.Feature
import com.amazon.mp3.fragment.contextmenu.ContextMenuPageType
import com.amazon.mp3.util.EligibilityUtil
import com.amazon.mp3.util.UserSubscriptionUtil
import com.amazon.music.platform.Outcome
import com.amazon.music.platform.playback.capabilities.UpsellReason
import com.amazon.music.platform.playback.data.ShuffleType
import com.amazon.music.platform.providers.EntityEligibilitiesProvider

abstract class ContainerModelConfiguration(
    cachedActionProviderImpl: CachedCapabilityActionProviderImpl? = null,
): ModelConfiguration(cachedActionProviderImpl) {

    /**
     * Needs both the flag and library membership. If either is false, the option is hidden.
     */
    fun shouldShowContextMenuDeleteFromLibrary(isInLibrary: Boolean): Boolean {
        return Feature.context_menu_delete_from_library.isEnabled() && isInLibrary
    }

    fun shouldShowContextMenuPlayButton(
        entity: EntityEligibilitiesProvider,
        contextMenuPageType: ContextMenuPageType
    ): Boolean {
        // Fetched once and reused by the branches below.
        val onDemandAction = canPerformCapability("ON_DEMAND", entity)
        // The when must cover every ContextMenuPageType. Adding a page type needs a new branch
        // here and in the shuffle rule.
        return when (contextMenuPageType) {
            ContextMenuPageType.LIBRARY,
            ContextMenuPageType.SEARCH -> Feature.library_context_menu_play.isEnabled() && onDemandAction == Outcome.Success(true)
            // Hidden only for Nightwing-only users, or when the flag is on and ON_DEMAND gives
            // Success(false). A null result keeps the button visible, unlike LIBRARY and SEARCH,
            // where anything other than Success(true) hides it.
            ContextMenuPageType.LONG_PRESS -> !(UserSubscriptionUtil.isNightwingOnly() || (Feature.not_library_or_detail_container_on_demand_context_menu_play.isEnabled() && onDemandAction == Outcome.Success(false)))
            // The play option never appears in detail-page menus.
            ContextMenuPageType.DETAIL -> false
        }
    }

    fun shouldShowContextMenuShuffleButton(
        entity: EntityEligibilitiesProvider,
        isAllOwned: Boolean?,
        contextMenuPageType: ContextMenuPageType
    ): Boolean {
        val shuffleAction = canPerformCapability("SHUFFLE", entity)
        return when (contextMenuPageType) {
            // In the library, shuffle shows only for INLINE or MIXED, and only with the flag on.
            ContextMenuPageType.LIBRARY -> (shuffleAction == Outcome.Success(ShuffleType.INLINE) || shuffleAction == Outcome.Success(ShuffleType.MIXED)) && Feature.context_menu_shuffle.isEnabled()
            // Search and long-press ignore the capability result entirely, so only the flag
            // decides.
            ContextMenuPageType.SEARCH,
            ContextMenuPageType.LONG_PRESS -> Feature.context_menu_shuffle.isEnabled()
            // On detail pages, MIXED alone is not enough; INLINE, or an all-owned container
            // (isAllOwned == true), is needed. A null isAllOwned counts as false.
            ContextMenuPageType.DETAIL -> (shuffleAction == Outcome.Success(ShuffleType.INLINE) || (isAllOwned == true)) && Feature.context_menu_shuffle.isEnabled()
        }
    }

    /**
     * False both when ON_DEMAND gives Success(false) and when no provider exists.
     */
    fun shouldShowOnDemandCapability(entity: EntityEligibilitiesProvider): Boolean {
        return canPerformCapability("ON_DEMAND", entity) == Outcome.Success(true)
    }

    fun shouldShowRefinementsOption(entity: EntityEligibilitiesProvider): Boolean {
        // The REFINE check applies only when both flags are on; otherwise refinements always show.
        // The inner return exits the function directly.
        return if (Feature.sonic_rush.isEnabled() && Feature.SR_page_headers.isEnabled()) {
            return canPerformCapability("REFINE", entity) == Outcome.Success(true)
        } else {
            true
        }
    }

    fun shouldShowShuffleText(entityEligibilitiesProvider: EntityEligibilitiesProvider): Boolean {
        return if (Feature.shuffle_text_visibility.isEnabled()) {
            // Builds a new EligibilityUtil on each call. The text shows whenever on-demand is not
            // exactly true, so both false and null show it.
            EligibilityUtil(cachedActionProviderImpl).getOnDemand(entityEligibilitiesProvider) != true
        } else {
            false
        }
    }

    fun shouldShowUpsellOption(entity: EntityEligibilitiesProvider): Boolean {
        // True only when the upsell reason is NotOnDemandPlayable, despite the variable's name.
        val hasOnDemandCapability = canPerformCapability("UPSELL", entity) == Outcome.Success(UpsellReason.NotOnDemandPlayable)
        return Feature.sonic_rush.isEnabled() && Feature.detail_page_upsell.isEnabled() && hasOnDemandCapability
    }
}

package com.amazon.music.platform.providers.impl

import com.amazon.music.platform.AtomicMap
import com.amazon.music.platform.Outcome
import com.amazon.music.platform.atomicMapOf
import com.amazon.music.platform.data.eligibility.AppStateEligibility
import com.amazon.music.platform.data.eligibility.ContentEligibility
import com.amazon.music.platform.data.eligibility.Eligibility
import com.amazon.music.platform.data.eligibility.isMpcFeatureEnabled
import com.amazon.music.platform.data.entity.CollectionType
import com.amazon.music.platform.data.entity.EntityItem
import com.amazon.music.platform.data.entity.EntityItemType
import com.amazon.music.platform.data.entity.SingleType
import com.amazon.music.platform.data.subscription.SubscriptionType
import com.amazon.music.platform.featuregate.MpcFeatureKeys
import com.amazon.music.platform.locator.getOriginalClassName
import com.amazon.music.platform.playback.PlaybackExperience
import com.amazon.music.platform.playback.capabilities.FixedOnlineInteractionPatternCapability
import com.amazon.music.platform.playback.capabilities.InteractionPatternCapability
import com.amazon.music.platform.playback.capabilities.NonBlockingUpsellCapability
import com.amazon.music.platform.playback.capabilities.OfflineCapability
import com.amazon.music.platform.playback.capabilities.OnDemandCapability
import com.amazon.music.platform.playback.capabilities.PlayPreviousTrackCapability
import com.amazon.music.platform.playback.capabilities.PlayableEntityCapability
import com.amazon.music.platform.playback.capabilities.PlaybackCapability
import com.amazon.music.platform.playback.capabilities.RatingCapability
import com.amazon.music.platform.playback.capabilities.RefinementCapability
import com.amazon.music.platform.playback.capabilities.ShuffleCapability
import com.amazon.music.platform.playback.capabilities.StationFromAnythingCapability
import com.amazon.music.platform.playback.capabilities.UpsellCapability
import com.amazon.music.platform.playback.capabilities.error.EligibilityThrowable
import com.amazon.music.platform.playback.capabilities.reduce.Reducible
import com.amazon.music.platform.providers.CapabilityActionProvider
import com.amazon.music.platform.providers.EligibilityProvider
import com.amazon.music.platform.providers.EntityEligibilitiesProvider
import com.amazon.music.platform.providers.NestedEligibilitiesProvider
import com.amazon.music.platform.set

/**
 * Base functionality for determining capabilities of a playable entity items.
 */
open class CapabilityActionProviderImpl : CapabilityActionProvider {

    /**
     * Map of entity types to capabilities associated with those types.
     * This data is used during [canPerform] to determine if an entity/capability combination
     * is valid or not.  If not, a failure [Outcome] is returned.
     */
    internal val mappings: AtomicMap<EntityItemType, Set<PlayableEntityCapability<*>>> = atomicMapOf()

    private val allCapabilities: AtomicMap<String, PlayableEntityCapability<*>> = atomicMapOf()

    private var appStateEligibilityProvider: EligibilityProvider<AppStateEligibility>? = null

    constructor(appStateEligibilityProvider: EligibilityProvider<AppStateEligibility>? = null) :
            this(emptyMap(), appStateEligibilityProvider)

    constructor(
            entityCapabilities: Map<EntityItemType, Set<PlayableEntityCapability<*>>>,
            appStateEligibilityProvider: EligibilityProvider<AppStateEligibility>?
    ) {
        this.appStateEligibilityProvider = appStateEligibilityProvider

        // Generic capabilities
        val playbackCapability = PlaybackCapability()

        // The same playbackCapability instance is shared with NonBlockingUpsellCapability, the
        // station set and the "PLAYBACK" lookup entry.
        val trackCapabilities = mutableSetOf(
                InteractionPatternCapability(), playbackCapability, ShuffleCapability(), UpsellCapability(),
                OnDemandCapability(), OfflineCapability(), StationFromAnythingCapability(),
                RatingCapability(), RefinementCapability(), PlayPreviousTrackCapability(),
                NonBlockingUpsellCapability(playbackCapability))

        val stationCapabilities = mutableSetOf(
                FixedOnlineInteractionPatternCapability(), playbackCapability, ShuffleCapability(),
                OnDemandCapability(), StationFromAnythingCapability(), RatingCapability())

        // Populate standard capability mappings
        mappings[SingleType.Track] = trackCapabilities
        // Each collection type gets its own mutable copy, so later additions for one type do not
        // change the Track set or the others. RefinementCapability is added to each set.
        mappings[CollectionType.Album] = (trackCapabilities + RefinementCapability()).toMutableSet()
        mappings[CollectionType.Playlist] = (trackCapabilities + RefinementCapability()).toMutableSet()
        mappings[CollectionType.Artist] = (trackCapabilities + RefinementCapability()).toMutableSet()
        mappings[CollectionType.Station] = stationCapabilities


        // Initialize capabilities map
        allCapabilities["INTERACTION_PATTERN"] = InteractionPatternCapability()
        allCapabilities["UPSELL"] = UpsellCapability()
        allCapabilities["PLAYBACK"] = playbackCapability
        allCapabilities["SHUFFLE"] = ShuffleCapability()
        allCapabilities["ON_DEMAND"] = OnDemandCapability()
        // This key uses a different casing from the other keys, so it has to be passed exactly as
        // written.
        allCapabilities["StationFromAnything"] = StationFromAnythingCapability()
        allCapabilities["RATING"] = RatingCapability()
        allCapabilities["OFFLINE_CAPABILITY"] = OfflineCapability()
        allCapabilities["PLAY_PREVIOUS_TRACK"] = PlayPreviousTrackCapability()
        // This instance is separate from the one in trackCapabilities but wraps the same
        // playbackCapability.
        allCapabilities["NON_BLOCKING_UPSELL"] = NonBlockingUpsellCapability(playbackCapability)

        // Add capabilities passed in as constructor parameters
        entityCapabilities.forEach { (type, capabilities) ->
            mappings[type]?.let { oldCapabilities ->
                mappings[type] = oldCapabilities.toMutableSet().apply { addAll(capabilities) }
            } ?: run { mappings[type] = capabilities.toMutableSet() }
        }
    }

    /**
     * Returns the specified [PlayableEntityCapability] that corresponds to [capabilityActionType], or null if it was
     * not found.
     */
    private fun getCapability(capabilityActionType: String): PlayableEntityCapability<*>? {
        return allCapabilities[capabilityActionType]
    }

    /**
     * Returns the first [Outcome] we find where the entity identifier type is [CollectionType], or null if not found.
     */
    private fun <T> Map<EntityEligibilitiesProvider, Outcome<T>>.getCollectionOutcome(): Outcome<T>? {
        // Providers whose "CONTENT" eligibility is absent or not a ContentEligibility are skipped.
        // Because the caller builds a LinkedHashMap, "first" follows the order of the provider
        // list.
        return entries.firstOrNull { entry ->
            val eligibility = entry.key.eligibilities?.get("CONTENT")
            eligibility is ContentEligibility && eligibility.contentEligibilityIdentifier.type is CollectionType
        }?.value
    }

    /**
     * Returns the first [Outcome] we find where the entity identifier type is [SingleType.Track], or null if not found.
     */
    private fun <T> Map<EntityEligibilitiesProvider, Outcome<T>>.getTrackOutcome(): Outcome<T>? {
        return entries.firstOrNull { entry ->
            val eligibility = entry.key.eligibilities?.get("CONTENT")
            eligibility is ContentEligibility && eligibility.contentEligibilityIdentifier.type is SingleType.Track
        }?.value
    }

    /**
     * Reduces several [Outcome] instances into a single [Outcome] using the [Reducible] capability that matches
     * [capabilityActionType]. If the capability cannot reduce them, a failure [Outcome] is returned.
     *
     * @param capabilityActionType used to look up the reducing capability
     * @param outcomes contains the [EntityEligibilitiesProvider] paired with its eligibility [Outcome]
     *
     * @throws UnsupportedOperationException Thrown if the capability is reducible and the collection is empty.
     */
    private fun <T> reduceOutcome(
            capabilityActionType: String,
            outcomes: Map<EntityEligibilitiesProvider, Outcome<T>>
    ): Outcome<T> {
        val capability = getCapability(capabilityActionType)

        // reduce throws UnsupportedOperationException when outcomes is empty, so an empty provider
        // list with a Reducible capability fails here rather than returning a Failure. A
        // capability missing from allCapabilities or not Reducible yields a Failure outcome.
        val finalValue = (capability as? Reducible<T>)?.let { reducible ->
            outcomes.values.reduce { acc, outcome -> reducible.reduce(acc, outcome) }
        }
              // A capability that cannot reduce the outcomes results in a failure.
              ?: Outcome.Failure(EligibilityThrowable.UnexpectedFailure(
                      "$capabilityActionType result cannot be reduced"))

        val appStateEligibility = appStateEligibilityProvider?.eligibility
        val trackOutcome = outcomes.getTrackOutcome()
        val collectionOutcome = outcomes.getCollectionOutcome()

        // For SONIC_RUSH subscribers without track augmented shuffle, a playback check that has
        // both collection/entity and track outcomes, where the entity outcome is not ON_DEMAND
        // (e.g., for an Album), returns the track outcome.
        val onDemandRestrictedTrackOnly = appStateEligibility?.let {
            // Every condition must hold; a null app state provider or eligibility makes this
            // false, so the reduced value is returned unchanged.
            it.activeSubscription == SubscriptionType.SONIC_RUSH &&
            !it.isMpcFeatureEnabled(MpcFeatureKeys.track_augmented_shuffle) &&
            capability is PlaybackCapability &&
            collectionOutcome != null &&
            trackOutcome != null &&
            (collectionOutcome as? Outcome.Success<*>)?.value != PlaybackExperience.ON_DEMAND
        } ?: false

        // The !! cannot fail here: onDemandRestrictedTrackOnly is true only when trackOutcome was
        // checked non-null above, so the reduced value is replaced by the track outcome alone.
        return if (!onDemandRestrictedTrackOnly) finalValue else trackOutcome!!
    }

    /**
     * Adds the app state eligibility from the provider when the eligibilities don't contain one.
     */
    protected open fun addAppStateIfEmpty(eligibilities: Map<String, Eligibility>): Map<String, Eligibility> {

        // An existing "APPLICATION_STATE" entry is never overwritten. When the provider or its
        // eligibility is null, the let yields null and the original map is returned.
        val updatedEligibilities = if (!eligibilities.containsKey("APPLICATION_STATE"))
            appStateEligibilityProvider?.eligibility?.let { eligibilities + mapOf((it.TYPE to it)) } else eligibilities
        return updatedEligibilities ?: eligibilities
    }


    /**
     * Capability check where entity item, capability type and eligibilities are directly supplied.
     */
    open fun <T> canPerform(
            entityItem: EntityItem,
            capabilityActionType: String,
            eligibilities: Map<String, Eligibility>,
            shouldHandleError: Boolean): Outcome<T> {
        // Fails when the item has no identifier or its type has no capability with a matching
        // actionName.
        return entityItem.entityItemIdentifier?.type?.let { type ->
            val capability = getCapability(type, capabilityActionType)

            val map = addAppStateIfEmpty(eligibilities)
            // The app state is merged in only when the supplied map has none (see
            // addAppStateIfEmpty).
            @Suppress("UNCHECKED_CAST")
            (capability?.canPerform(map, entityItem, shouldHandleError) as Outcome<T>?) ?: Outcome.Failure(EligibilityThrowable.UnexpectedFailure("Unsupported entity/capability of $type/$capability combination"))
        } ?: Outcome.Failure(EligibilityThrowable.UnexpectedFailure("No entity item identifier available"))
    }

    /**
     * @see [canPerform]
     */
    override fun <T> canPerform(
            capabilityActionType: String,
            eligibilitiesProvider: EntityEligibilitiesProvider): Outcome<T> {
        // Delegates with shouldHandleError false; the CapabilityActionProvider interface supplies
        // the default for useParentEligibility.
        return canPerform(
                capabilityActionType,
                eligibilitiesProvider,
                shouldHandleError = false)
    }

    /**
     * @see [canPerform]
     */
    override fun <T> canPerform(
            capabilityActionType: String,
            eligibilitiesProvider: EntityEligibilitiesProvider,
            shouldHandleError: Boolean,
            useParentEligibility: Boolean): Outcome<T> {
        // With a parent available, the parent and this provider are checked as a two-item list and
        // reduced, ignoring shouldHandleError. Without one, only this provider is checked.
        if (useParentEligibility && eligibilitiesProvider is NestedEligibilitiesProvider) {
            eligibilitiesProvider.parentEligibilities?.let { parentEligibilities ->
                return canPerform<T>(
                        capabilityActionType,
                        listOf(parentEligibilities, eligibilitiesProvider)
                )
            }
        }
        val item = eligibilitiesProvider.entityItem
        // This null check repeats the one in the item-based canPerform but reports a plain
        // Exception instead of an EligibilityThrowable.
        return if (item.entityItemIdentifier == null) {
            Outcome.Failure(Exception("Null entity identifier"))
        } else {
            canPerform(item, capabilityActionType, eligibilitiesProvider.eligibilities.orEmpty(), shouldHandleError)
        }
    }

    /**
     * @see [canPerform]
     */
    open fun <T> canPerform(
            capabilityActionType: String,
            eligibilitiesProviders: List<EntityEligibilitiesProvider>
    ): Outcome<T> {
        return canPerform(capabilityActionType, eligibilitiesProviders, shouldHandleError = false)
    }

    /**
     * @see [CapabilityActionProvider.canPerform]
     */
    open fun <T> canPerform(
        capabilityActionType: String,
        eligibilitiesProviders: List<EntityEligibilitiesProvider>,
        shouldHandleError: Boolean
    ): Outcome<T> {
        // Determines the outcome for every item and then reduces the results into one.
        val outcomeMap = eligibilitiesProviders.associateWithTo(LinkedHashMap<EntityEligibilitiesProvider, Outcome<T>>()) { provider ->
            val item = provider.entityItem
            if (item.entityItemIdentifier == null) {
                Outcome.Failure(Exception("Null entity identifier"))
            } else {
                canPerform(item, capabilityActionType, provider.eligibilities.orEmpty(), shouldHandleError)
            }
        }
        // With one provider, reduce returns its outcome as is. The result can still be replaced by
        // the track outcome as described in reduceOutcome.
        return reduceOutcome(capabilityActionType, outcomeMap)
    }

    /**
     * Internal provider to get capability for an entity and capability type.
     *
     * @see [getCapability]
     */
    open fun getCapability(
            type: EntityItemType,
            capabilityActionType: String)
            : PlayableEntityCapability<*>? =
            mappings[type]?.firstOrNull { it.actionName == capabilityActionType }

    companion object {
        // Trace/log tag for the parent class
        private val TAG = CapabilityActionProviderImpl::class.getOriginalClassName()
    }
}

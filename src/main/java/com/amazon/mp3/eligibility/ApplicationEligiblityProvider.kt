/*
 * Builds an AppStateEligibility snapshot of the app's current state: connectivity, casting to
 * Alexa, subscription tier, cached on-demand playlists and a fixed set of features. The
 * subscription is fetched once at construction and is fetched again only when an account listener
 * reports a change to a subscription-related field. Every other value is read afresh each time
 * eligibility is accessed. Property initializers run before the init block, so the first
 * subscription is stored before the listener is registered.
 */
package com.amazon.mp3.eligibility

import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.capability.Capabilities
import com.amazon.mp3.casting.CastingUtil
import com.amazon.mp3.featuregate.Feature
import com.amazon.mp3.ondemandplaylists.api.GetOnDemandPlaylistsService
import com.amazon.mp3.util.ConnectivityUtil
import com.amazon.mp3.util.UserSubscriptionUtil
import com.amazon.music.account.AccountManagerSingleton
import com.amazon.music.account.AccountStateField
import com.amazon.music.platform.data.eligibility.AppStateEligibility
import com.amazon.music.platform.data.entity.CollectionType
import com.amazon.music.platform.data.entity.EntityItemIdentifier
import com.amazon.music.platform.data.identifiers.Asin
import com.amazon.music.platform.data.subscription.SubscriptionType
import com.amazon.music.platform.featuregate.MpcFeatureKeys
import com.amazon.music.platform.providers.EligibilityProvider
import com.amazon.music.subscription.UserSubscription
import kotlin.reflect.KClass

class ApplicationEligiblityProvider : EligibilityProvider<AppStateEligibility> {
    private val capabilities: Capabilities = AmazonApplication.getCapabilities()

    /**
     * Holds the most recently fetched subscription. When it is null, every check in
     * getActiveSubscription is false.
     */
    private var subscription: UserSubscription? = fetchSubscription()

    init {
        AccountManagerSingleton.get().registerListener {
            updateSubscription(it)
        }
    }

    private fun fetchSubscription(): UserSubscription? {
        return UserSubscriptionUtil.getUserSubscription()
    }

    /**
     * Branches are tried from top to bottom and the first true one wins. For example, a
     * subscription for which both isKatana and isPrimeOnly are true maps to MUSIC_HD. A null
     * subscription falls through to NONE.
     */
    private fun getActiveSubscription(): SubscriptionType {
        return when {
            subscription?.isKatana() == true -> SubscriptionType.MUSIC_HD
            subscription?.isHawkfireAllDevices() == true -> SubscriptionType.MUSIC_UNLIMITED
            subscription?.isPrimeOnly() == true -> SubscriptionType.PRIME
            subscription?.isSonicRush() == true -> SubscriptionType.SONIC_RUSH
            subscription?.isNightwingOnly() == true -> SubscriptionType.FREE
            subscription?.isHawkfireHome() == true -> SubscriptionType.MUSIC_HOME
            else -> SubscriptionType.NONE
        }
    }

    /**
     * No capability classes are mapped, so the eligibility always carries an empty capability
     * feature map.
     */
    private fun getCapabilityFeatures(): Map<KClass<*>, Feature> {
        return emptyMap()
    }

    private fun getMpcFeatures(): Map<MpcFeatureKeys, Feature> {
        return mapOf(
                MpcFeatureKeys.track_augmented_shuffle to Feature.track_augmented_shuffle
        )
    }

    /**
     * When capabilities.isOnDemandPlaylistsEnabled() is false this will return an empty set
     */
    private fun getOnDemandEntities(): Set<EntityItemIdentifier> {
        val onDemandPlaylists = if (capabilities.isOnDemandPlaylistsEnabled()) {
            // A null cache result becomes an empty list. Each cached ASIN string becomes a
            // Playlist entity identifier, and the toSet below removes duplicate ASINs.
            GetOnDemandPlaylistsService.get().getOnDemandPlaylistsFromCache()?.map(this::getPlaylistEntityId) ?: emptyList()
        } else {
            emptyList()
        }
        return onDemandPlaylists.toSet()
    }

    private fun getPlaylistEntityId(asin: String): EntityItemIdentifier {
        val identifier = Asin(asin)

        return EntityItemIdentifier(identifier, CollectionType.Playlist)
    }

    private fun getSupportsEligibilityFeature(): Feature {
        return Feature.supports_eligibility
    }

    private fun isCasting(): Boolean {
        return CastingUtil.isCastingToAlexa()
    }

    private fun isOffline(): Boolean {
        // Offline means no internet connection of any kind, checked at the moment of the call.
        return !ConnectivityUtil.hasAnyInternetConnection(AmazonApplication.getApplication().applicationContext)
    }

    private fun updateSubscription(updated: Set<AccountStateField>) {
        // Only changes to these five account fields trigger a refetch. Any other update leaves the
        // stored subscription as it is.
        if (updated.contains(AccountStateField.USER_HAS_CLOUD_PLAYER_ACCOUNT) ||
                updated.contains(AccountStateField.USER_BENEFITS) ||
                updated.contains(AccountStateField.USER_MUSIC_TERRITORY_OF_RESIDENCE) ||
                updated.contains(AccountStateField.USER_LIBRARY_HOME_MARKETPLACE) ||
                updated.contains(AccountStateField.IS_ACCOUNT_VALID)
        ) {
            subscription = fetchSubscription()
        }
    }

    /**
     * This is a getter, not a stored value, so each read runs every check above again and builds a
     * new AppStateEligibility.
     */
    override val eligibility: AppStateEligibility
        get() = AppStateEligibility(
                isOffline = isOffline(),
                isCasting = isCasting(),
                activeSubscription = getActiveSubscription(),
                onDemandEntities = getOnDemandEntities(),
                getSupportsEligibilityFeature() as com.amazon.music.platform.featuregate.Feature,
                getCapabilityFeatures(),
                getMpcFeatures()
        )
}

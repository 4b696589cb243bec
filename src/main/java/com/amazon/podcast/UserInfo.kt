/*
 * Answers the podcast module's questions about the signed-in user by reading the account manager's
 * current user on each call. Each account read is wrapped so that any exception is logged and
 * replaced by a default: an empty set, an empty string or false. Podcast launch status comes from
 * feature gating instead and is not wrapped.
 */
package com.amazon.podcast

import com.amazon.music.account.AccountManagerSingleton
import com.amazon.podcast.bootstrap.UserInfoProvider
import com.amazon.podcast.featuregating.PodcastFeatureGating

import java.util.HashSet

import org.slf4j.LoggerFactory

internal class UserInfo : UserInfoProvider() {

    private val logger = LoggerFactory.getLogger("UserInfo")

    /**
     * Collects each benefit's name into a new HashSet, so a repeated name appears once; any
     * failure gives an empty set.
     */
    override fun benefits(): Set<String> {
        return try {
            AccountManagerSingleton.get()
                .user
                .benefits
                .mapTo(HashSet<String>()) { it.name }
        } catch (e: Exception) {
            logger.error("Error retrieving benefits", e)
            HashSet<String>()
        }
    }

    override fun customerId(): String {
        return try {
            AccountManagerSingleton.get().user.customerId
        } catch (e: Exception) {
            logger.error("Error retrieving customerId", e)

            ""
        }
    }

    override fun isBundlesligaTierLaunched(): Boolean {
        return try {
            AccountManagerSingleton.get().user.isInBundesligaMarketplace()
        } catch (e: Exception) {
            logger.error("Error retrieving isBundlesligaTierLaunched", e)

            false
        }
    }

    /**
     * Returns the on-device explicit filter flag; any failure reads as the filter being off.
     */
    override fun isExplicitLanguageFilterEnabled(): Boolean {
        return try {
            AccountManagerSingleton.get().user.isExplicitFilterEnabledOnDevice
        } catch (e: Exception) {
            logger.error("Error retrieving isExplicitLanguageFilterEnabled", e)

            false
        }
    }

    override fun isFreeTierLaunched(): Boolean {
        return try {
            AccountManagerSingleton.get().user.isInNightwingMarketplace
        } catch (e: Exception) {
            logger.error("Error retrieving isFreeTierLaunched", e)

            false
        }
    }

    /**
     * This call is not wrapped in try, so any exception from the gating check reaches the caller.
     */
    override fun isPodcastLaunched(): Boolean {
        return PodcastFeatureGating.PODCAST.isEnabled
    }

    override fun isPrimeTierLaunched(): Boolean {
        return try {
            AccountManagerSingleton.get().user.isInPrimeMarketplace
        } catch (e: Exception) {
            logger.error("Error retrieving isPrimeTierLaunched", e)

            false
        }
    }

    override fun isUnlimitedHDTierLaunched(): Boolean {
        return try {
            AccountManagerSingleton.get().user.isInKatanaMarketplace
        } catch (e: Exception) {
            logger.error("Error retrieving inUnlimitedHDTierLaunched", e)

            false
        }
    }

    override fun isUnlimitedTierLaunched(): Boolean {
        return try {
            AccountManagerSingleton.get().user.isInHawkfireMarketplace
        } catch (e: Exception) {
            logger.error("Error retrieving isUnlimitedTierLaunched", e)

            false
        }
    }

    /**
     * The !! turns a null home marketplace into a NullPointerException, and the catch below turns
     * that into an empty string.
     */
    override fun marketplaceId(): String {
        return try {
            AccountManagerSingleton.get().user.libraryHomeMarketplace!!.obfuscatedId
        } catch (e: Exception) {
            logger.error("Error retrieving customerId", e)

            ""
        }
    }

    /**
     * As in marketplaceId, a null territory is forced into an exception and ends up as an empty
     * string.
     */
    override fun musicTerritory(): String {
        return try {
            AccountManagerSingleton.get().user.musicTerritoryOfResidence!!
        } catch (e: Exception) {
            logger.error("Error retrieving musicTerritory", e)

            ""
        }
    }
}

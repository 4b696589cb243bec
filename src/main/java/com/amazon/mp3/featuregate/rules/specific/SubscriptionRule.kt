/*
 * This rule is satisfied when at least one allowed subscription type matches the user's
 * subscription. checkSubscription maps each SubscriptionType to flags on UserSubscription and
 * compares the result with condition.
 */
package com.amazon.mp3.featuregate.rules.specific

import com.amazon.mp3.account.details.AccountDetailUtil
import com.amazon.mp3.environment.MusicTerritory
import com.amazon.mp3.util.UserSubscriptionUtil
import com.amazon.music.platform.featuregate.Rule
import com.amazon.music.subscription.UserSubscription

class SubscriptionRule(subscription: List<SubscriptionType>,
                       private val condition: Boolean = true,
                       private val userSubscription: UserSubscription = UserSubscriptionUtil.getUserSubscription()) : Rule {

    private val allowedSubscription: List<SubscriptionType> = subscription

    /**
     * Returns at the first matching type, and an empty list yields false. When condition is false,
     * a type matches if the user lacks it, so the rule passes when the user lacks any one listed
     * type.
     */
    override fun isSatisfied(): Boolean {
        for (subType in allowedSubscription) {
            if (checkSubscription(subType))
            {
                return true
            }
        }
        return false
    }

    private fun checkSubscription(subscription: SubscriptionType) =
        when (subscription) {
            SubscriptionType.PRIME_ONLY -> (userSubscription.isPrimeOnly == condition)
            SubscriptionType.PRIME -> (userSubscription.isPrime == condition)
            SubscriptionType.AMU_ALL_DEVICES -> (userSubscription.isHawkfireAllDevices == condition)
            // AMU counts either the all-devices or the home Hawkfire flag.
            SubscriptionType.AMU -> ((userSubscription.isHawkfireAllDevices || userSubscription.isHawkfireHome) == condition)
            SubscriptionType.KATANA -> (userSubscription.isKatana == condition)
            SubscriptionType.AMU_ALL_DEVICES_NO_PRIME -> ((userSubscription.isHawkfireAllDevices && !userSubscription.isPrime) == condition)
            SubscriptionType.NIGHTWING_ONLY -> (userSubscription.isNightwingOnly == condition)
            // Matches only when the territory of residence equals MusicTerritory.INDIA.value and
            // the user is also Prime.
            SubscriptionType.INDIA_FULL_CATALOG_ACCESS -> ((AccountDetailUtil.getMusicTerritoryOfResidence() == MusicTerritory.INDIA.value && userSubscription.isPrime) == condition)
        }
}

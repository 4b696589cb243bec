/*
 * Builds a rule that holds only when two checks pass: the user has an AMU, Prime or Nightwing-only
 * subscription, and the feature flag provider reports artist taste collection as enabled. AndRule
 * combines the two checks.
 */
package com.amazon.mp3.featuregate.rules.config

import com.amazon.mp3.capability.FeatureFlagsProvider
import com.amazon.mp3.featuregate.rules.specific.SubscriptionRule
import com.amazon.mp3.featuregate.rules.specific.SubscriptionType
import com.amazon.music.featureflag.FeatureFlagProvider
import com.amazon.music.platform.featuregate.Rule
import com.amazon.music.platform.featuregate.rules.AndRule
import com.amazon.music.platform.featuregate.rules.BooleanMethodRule
import com.amazon.music.platform.featuregate.rules.FailableRule

class ArtistTasteCollectionRuleConfiguration(
    private val featureFlagProvider: FeatureFlagProvider = FeatureFlagsProvider.getFeatureFlagProvider()) {

    fun getRules(): Rule {
        val subscriptionRule =
            SubscriptionRule(listOf(SubscriptionType.AMU, SubscriptionType.PRIME, SubscriptionType.NIGHTWING_ONLY))
        val artistTasteCollectionRule =
            FailableRule(BooleanMethodRule(featureFlagProvider::isArtistTasteCollectionEnabled))

        return AndRule(listOf(subscriptionRule, artistTasteCollectionRule))
    }
}

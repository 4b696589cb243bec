/*
 * Exposes the user's subscription and requested content subscription mode to the curate module
 * through UserSubscriptionUtil.
 */
package com.amazon.mp3.curate.provider

import com.amazon.mp3.util.UserSubscriptionUtil
import com.amazon.music.curate.provider.SubscriptionProvider
import com.amazon.music.subscription.UserSubscription

class CurateSubscriptionProvider : SubscriptionProvider {
    /**
     * A getter, so each read queries UserSubscriptionUtil again rather than caching.
     */
    override val userSubscription: UserSubscription
        get() {
        return UserSubscriptionUtil.getUserSubscription()
    }

    override val contentSubscriptionMode: String get() {
        return UserSubscriptionUtil.getSubscription().requests().requestedContentSubscriptionModeForMuPS()
    }
}

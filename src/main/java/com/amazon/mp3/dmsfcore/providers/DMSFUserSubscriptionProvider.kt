/*
 * Bridges UserSubscriptionProvider to UserSubscriptionUtil; each read of userSubscription calls
 * the util again, so no value is cached here.
 */
package com.amazon.mp3.dmsfcore.providers

import com.amazon.mp3.util.UserSubscriptionUtil
import com.amazon.music.skyfire.ui.providers.UserSubscriptionProvider
import com.amazon.music.subscription.UserSubscription

class DMSFUserSubscriptionProvider : UserSubscriptionProvider {
    /**
     * Get the current [UserSubscription].
     */
    override val userSubscription: UserSubscription
        get() = UserSubscriptionUtil.getUserSubscription()
}

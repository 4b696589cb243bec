/*
 * Exposes the current user subscription as a non-null value.
 */
package com.amazon.music.skyfire.ui.providers

import com.amazon.music.subscription.UserSubscription

interface UserSubscriptionProvider {
    val userSubscription: UserSubscription
}

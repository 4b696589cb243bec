/*
 * Exposes the user's subscription and content mode, and either one may be null.
 */
package com.amazon.music.curate.provider

import com.amazon.music.subscription.UserSubscription

interface SubscriptionProvider {
    val userSubscription: UserSubscription?
    val contentSubscriptionMode: String?
}

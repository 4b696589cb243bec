package com.amazon.music.platform.data.subscription

import com.amazon.music.platform.providers.SubscriptionTracking

/**
 * Tracking values for NONE, read from the enum: content mode "NONE" and a null sub-mode.
 */
class NoSubscriptionTracking : SubscriptionTracking {

    override fun contentSubscriptionMode(): String = SubscriptionType.NONE.contentSubscriptionMode()

    override fun subContentSubscriptionMode(): String? = SubscriptionType.NONE.subContentSubscriptionMode()
}

/*
 * Tracking values for FREE, read from SubscriptionType.FREE: content mode "AMF" and a null
 * sub-mode.
 */
package com.amazon.music.platform.data.subscription

import com.amazon.music.platform.providers.SubscriptionTracking

class FreeSubscriptionTracking : SubscriptionTracking {
    override fun contentSubscriptionMode(): String = SubscriptionType.FREE.contentSubscriptionMode()

    override fun subContentSubscriptionMode(): String? = SubscriptionType.FREE.subContentSubscriptionMode()
}

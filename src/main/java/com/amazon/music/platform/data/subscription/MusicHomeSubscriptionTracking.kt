package com.amazon.music.platform.data.subscription

import com.amazon.music.platform.providers.SubscriptionTracking

/**
 * Tracking values for MUSIC_HOME, read from the enum: content mode "UNLIMITED" and a null
 * sub-mode, unlike MUSIC_HD.
 */
class MusicHomeSubscriptionTracking : SubscriptionTracking {
    override fun contentSubscriptionMode(): String = SubscriptionType.MUSIC_HOME.contentSubscriptionMode()

    override fun subContentSubscriptionMode(): String? = SubscriptionType.MUSIC_HOME.subContentSubscriptionMode()
}

package com.amazon.music.platform.data.subscription

import com.amazon.music.platform.providers.SubscriptionTracking

/**
 * Tracking values for MUSIC_UNLIMITED, taken from the enum: content mode "UNLIMITED" and a null
 * sub-mode, so it reports the same as MUSIC_HOME.
 */
class MusicUnlimitedSubscriptionTracking : SubscriptionTracking {
    override fun contentSubscriptionMode(): String = SubscriptionType.MUSIC_UNLIMITED.contentSubscriptionMode()

    override fun subContentSubscriptionMode(): String? = SubscriptionType.MUSIC_UNLIMITED.subContentSubscriptionMode()
}

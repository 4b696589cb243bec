package com.amazon.music.platform.data.subscription

import com.amazon.music.platform.providers.SubscriptionTracking

/**
 * Tracking values for MUSIC_HD, read from the enum: content mode "UNLIMITED" and sub-mode
 * "UNLIMITED_HD", one of only two non-null sub-modes.
 */
class MusicHDSubscriptionTracking : SubscriptionTracking {
    override fun contentSubscriptionMode(): String = SubscriptionType.MUSIC_HD.contentSubscriptionMode()

    override fun subContentSubscriptionMode(): String? = SubscriptionType.MUSIC_HD.subContentSubscriptionMode()
}

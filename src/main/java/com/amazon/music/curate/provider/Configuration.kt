/*
 * Bundles the optional providers, caches and services that the curate code can be handed, as one
 * immutable value.
 */
package com.amazon.music.curate.provider

import com.amazon.music.curate.data.PlaylistService
import com.amazon.music.curate.data.RecentsService
import com.amazon.music.curate.data.database.PlaylistDB
import com.amazon.music.curate.data.database.RecsCache
import com.amazon.music.platform.providers.DeviceInfoProvider

/**
 * Every field defaults to null, so a caller names only the pieces it supplies and copy() can swap
 * single ones later.
 */
data class Configuration(
    val overflowMenuProvider: OverflowMenuProvider? = null,
    val featureFlagProvider: FeatureFlagProvider? = null,
    val subscriptionProvider: SubscriptionProvider? = null,
    val deviceInfoProvider: DeviceInfoProvider? = null,
    val cache: PlaylistDB? = null,
    val recsCache: RecsCache? = null,
    val service: PlaylistService? = null,
    val recentsService: RecentsService? = null
)

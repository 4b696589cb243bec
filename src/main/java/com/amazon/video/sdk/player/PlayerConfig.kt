package com.amazon.video.sdk.player

import android.content.Context

/**
 * The configuration a [Player] is created with: the context it runs in, the optional features to
 * set up with it, and the additional player settings.
 */
interface PlayerConfig {
    /** Context the player and its features are created in. */
    val context: Context

    /** Configuration of the optional features; null when no feature is configured. */
    val features: FeatureConfigs?

    /** Additional settings of the player. */
    val additionalConfigs: AdditionalPlayerConfigs
}

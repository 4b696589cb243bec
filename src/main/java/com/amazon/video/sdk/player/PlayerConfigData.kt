package com.amazon.video.sdk.player

import android.content.Context

/***
 * Represents the configurations needed by [Player] to initialize
 */
data class PlayerConfigData(
    override val context: Context,
    override val features: FeatureConfigs?,
    override val additionalConfigs: AdditionalPlayerConfigs
) : PlayerConfig

package com.amazon.video.sdk

import com.amazon.video.sdk.content.LocalContentManager
import com.amazon.video.sdk.player.Player
import com.amazon.video.sdk.player.PlayerConfig

interface PlayerSdk {
    /**
     * @return the version of the PlayerSdk
     */
    val version: String

    /**
     * Exposes configuration object for the
     * [PlayerSdk]
     */
    val sdkConfig: PlayerSdkConfig

    /**
     * Returns a Player built for the given PlayerConfig.
     */
    fun getPlayerFeature(config: PlayerConfig): Player
    /**
     * @return the instance of LocalContentManager
     */
    val localContentManagerFeature: LocalContentManager
}

/*
 * Extra player options; debug options stay off unless explicitly enabled.
 */
package com.amazon.video.sdk.player

data class AdditionalPlayerConfigs(
    val enableDebugOptions: Boolean = false
)

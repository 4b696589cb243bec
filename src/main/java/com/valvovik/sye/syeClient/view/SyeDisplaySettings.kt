package com.valvovik.sye.syeClient.view

/** Display settings of a view; a view starts with the whole picture fitted inside it. */
data class SyeDisplaySettings(
    override val gravity: ISyeDisplaySettings.VideoGravity = ISyeDisplaySettings.VideoGravity.ASPECT_FIT
) : ISyeDisplaySettings

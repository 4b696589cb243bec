package com.amazon.music.models

/**
 * Represents the quality of an audio asset.
 */
data class AssetQuality(val pid: String = "", val quality: String = "", val rank: Int = 0)

package com.amazon.video.sdk

/**
 * The features a [PlayerSdk] can hand out.
 */
enum class PlayerSdkFeature {
    /**
     * Renaming or reordering constants changes the name() and ordinal() values that code relying
     * on them sees.
     */
    Player,
    LocalContentManager,
    Download
}

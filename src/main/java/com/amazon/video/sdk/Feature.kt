package com.amazon.video.sdk

/**
 * A feature that the [PlayerSdk] hands out, such as the player, the local content manager or
 * downloads (see [PlayerSdkFeature]).
 */
interface Feature

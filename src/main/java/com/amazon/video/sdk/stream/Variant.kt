package com.amazon.video.sdk.stream

/**
 * A version of a [Stream] the player can switch between, such as a video quality.
 */
interface Variant

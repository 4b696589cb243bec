package com.amazon.video.sdk.player

import com.amazon.video.sdk.Feature

/**
 * Ad playback feature of a [Player]; a player hands one out per instance.
 */
interface AdPlaybackFeature : Feature

package com.amazon.video.sdk.player.timeline.metadata

import com.amazon.avod.ads.api.Extension

/**
 * Metadata of an ad timeline item: how its countdown and skip button are shown and where a click
 * on it leads.
 */
interface AdMetadata : ContentMetadata {
    /** Whether the remaining ad time is counted down on screen. */
    val showCountdownTimer: Boolean

    /** Milliseconds into the ad after which it may be skipped; null when it cannot be skipped. */
    val skipOffset: Long?

    /** Whether the time until the ad may be skipped is counted down; null when not known. */
    val showSkipCountdownTimer: Boolean?

    /** Where a click on the ad leads; null for none. */
    val clickThroughUri: String?

    /** Ad-server extensions that came with the ad. */
    val extensions: List<Extension>
}

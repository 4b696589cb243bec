/*
 * Reasons returned by UpsellCapability, where None means no upsell.
 */
package com.amazon.music.platform.playback.capabilities

enum class UpsellReason {
    None,
    NotOnDemandPlayable,
    NotDownloadable,
}

package com.amazon.video.sdk.player

/**
 * A feature that belongs to a [Player], such as its streams, volume or playlist.
 */
interface PlayerFeature

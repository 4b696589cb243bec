/*
 * Pairs a playback status with the id of the media item it describes.
 */
package com.amazon.music.voice.emp

data class EMPPlaybackState(
    val playStatus: EMPPlayStatus,
    val mediaItemId: String
)

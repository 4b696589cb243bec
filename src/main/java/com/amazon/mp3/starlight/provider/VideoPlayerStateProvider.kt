/*
 * Holds whether captions are enabled for the video player; off by default.
 */
package com.amazon.mp3.starlight.provider

data class VideoPlayerStateProvider(
        var isCaptionsEnabled: Boolean = false
) {
}

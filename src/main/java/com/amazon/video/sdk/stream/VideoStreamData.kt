/*
 * Holds one video stream's id, its list of quality variants and the variant currently playing.
 */
package com.amazon.video.sdk.stream

data class VideoStreamData(
    override val id: String = "",
    var variants: List<VideoVariant> = mutableListOf(),
    override var activeVariant: VideoVariant? = null
) : VideoStream

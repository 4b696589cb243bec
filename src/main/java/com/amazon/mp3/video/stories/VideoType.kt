/*
 * Lists video kinds; each carries a fixed metric string.
 */
package com.amazon.mp3.video.stories

enum class VideoType(val metricValue: String) {
    VIDEO_STORY("VIDEO_STORY")
}

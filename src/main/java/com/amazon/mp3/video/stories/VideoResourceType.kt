/*
 * Enumerates the video resource types, of which BROWSE is the only value.
 */
package com.amazon.mp3.video.stories

enum class VideoResourceType {
    BROWSE
}

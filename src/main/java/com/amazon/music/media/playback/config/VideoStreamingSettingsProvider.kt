/*
 * Tells callers whether streaming is currently restricted.
 */
package com.amazon.music.media.playback.config

interface VideoStreamingSettingsProvider {
    fun isStreamingRestricted(): Boolean
}

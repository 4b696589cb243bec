/*
 * Reasons a transcript starts loading, each with an integer id.
 */
package com.amazon.scrublib.models

enum class TranscriptLoadingType(val id: Int) {
    PLAYBACK_START(0),
    PLAYBACK_SEEK(1),
    AD_START(2)
}

/*
 * Checks whether a track is available, and the callback defaults to null.
 */
package com.amazon.music.curate.provider

import com.amazon.music.curate.model.Track

interface TrackAvailabilityProvider {
    fun isAvailable(track: Track?, callback: (() -> Unit)? = null)
}

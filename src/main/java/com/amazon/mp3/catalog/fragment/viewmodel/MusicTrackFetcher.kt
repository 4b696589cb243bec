package com.amazon.mp3.catalog.fragment.viewmodel

import android.net.Uri
import com.amazon.mp3.library.item.MusicTrack

/**
 * Null key or unknown track yields null.
 */
interface MusicTrackFetcher {
    /**
     * Returns the [MusicTrack] for the given uri, if available.
     */
    fun getMusicTrack(key: Uri?): MusicTrack?
}

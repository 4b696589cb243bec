/*
 * Maps the three smart playlist ids used by RecentsSmartPlaylistsProvider to localized titles; any
 * other id gives null, which reaches tiles as a missing title.
 */
package com.amazon.mp3.recents

import com.amazon.mp3.AmazonApplication
import com.amazon.mp4.R

object RecentsUtil {
    fun getSmartPlaylistTitleFromId(id: Long): String? {
        return when {
            id == 3L -> AmazonApplication.getContext().getString(R.string.dmusic_listening_history)
            id == 1L -> AmazonApplication.getContext().getString(R.string.dmusic_recently_added_my_music)
            id == 2L -> AmazonApplication.getContext().getString(R.string.dmusic_recently_downloaded_songs)
            else -> null
        }
    }
}

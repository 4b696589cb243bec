/*
 * Holds the two inputs of the Recents page in one value.
 */
package com.amazon.mp3.recents.data

import com.amazon.mp3.recentlyplayed.RecentlyPlayedItem

class RecentsPageData(
    val recentlyPlayed: List<RecentlyPlayedItem>,
    val recentsPlaylistsData: List<RecentsPlaylistData>
)

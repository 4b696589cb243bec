/*
 * Keeps suggested tracks in memory, one entry per user playlist id, each tagged as recommendations
 * or recently played. putRecs replaces an entry whole, removeAllRecs drops it, and removeRecs
 * trims its list in place.
 */
package com.amazon.music.curate.data.database

import com.amazon.music.curate.data.PlaylistService
import com.amazon.music.curate.model.Track

/**
 * Caches recommended or recently played tracks per user playlist.
 */
class RecsCache(val service: PlaylistService) {

    enum class Type {
        RECOMMENDATIONS,
        RECENTLY_PLAYED,
    }

    /**
     * tracks is mutable because removeRecs edits it in place.
     */
    data class Entry(val tracks: MutableList<Track>, val type: Type)

    private var recsMap: MutableMap<String, Entry> = HashMap()

    fun getRecs(userPlaylistId: String): Entry? {
        return recsMap[userPlaylistId]
    }

    fun putRecs(userPlaylistId: String, entry: Entry) {
        recsMap[userPlaylistId] = entry
    }

    fun removeAllRecs(userPlaylistId: String) {
        recsMap.remove(userPlaylistId)
    }

    /**
     * Does nothing when no entry exists, and each listed track removes only its first equal match.
     */
    fun removeRecs(userPlaylistId: String, tracksToRemove: List<Track>) {
        val recs = recsMap[userPlaylistId]
        if (recs != null) {
            tracksToRemove.forEach {
                recs.tracks.remove(it)
            }
        }
    }
}

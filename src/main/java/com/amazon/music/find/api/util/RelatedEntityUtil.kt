/*
 * Picks at most one related playlist for a track. Featured-role entries are preferred, and
 * related-role entries are tried only when no featured choice exists. Within a role, the entry
 * with the lowest non-null sequence number wins. The winner must be on-demand playable, otherwise
 * an exception is thrown that the public entry point catches, logs, and turns into null. A
 * non-playable featured winner therefore yields null instead of falling back to the related role.
 */
package com.amazon.music.find.api.util

import com.amazon.music.find.converter.model.MusicSearchTrack
import com.amazon.music.search.EntityRelationRole
import com.amazon.music.search.RelatedPlaylist
import org.slf4j.LoggerFactory

object RelatedEntityUtil {
    private val logger = LoggerFactory.getLogger(RelatedEntityUtil::class.java.name)

    private fun getRelatedPlaylist(relatedPlaylistList: List<RelatedPlaylist>, entityRelationRole: EntityRelationRole): RelatedPlaylist? {
        val filteredList: List<RelatedPlaylist> = relatedPlaylistList.filter {
            it.entityRelation?.role == entityRelationRole
        }
        if (filteredList.isNotEmpty()) {
            val topList: List<RelatedPlaylist> = getTopRelatedPlaylists(filteredList, entityRelationRole)
            // Can be empty when every entry of this role lacks a sequence number, giving null and
            // allowing the caller's fallback.
            val resp: RelatedPlaylist? = topList.firstOrNull()
            return resp?.apply {
                if (playmodeEligibility!=null && playmodeEligibility?.isOnDemandPlayable == true) {
                    this
                } else {
                    throw Exception("Expected related playlist to be on demand playable - $resp.")
                }
            }
        }
        return null
    }

    /**
     * Sorts ascending by sequence number: for sequences 3, 1, 2 with the default maxSize of 1,
     * only the entry numbered 1 is kept.
     */
    private fun getTopRelatedPlaylists(relatedPlaylistList: List<RelatedPlaylist>, entityRelationRole: EntityRelationRole, maxSize: Int=1): List<RelatedPlaylist>{
        return relatedPlaylistList.filter {
            it?.entityRelation?.role == entityRelationRole && it?.entityRelation?.sequenceNumber != null
        }.sortedBy{
            it?.entityRelation?.sequenceNumber
        }.take(maxSize)
    }

    fun getRelatedPlaylist(track: MusicSearchTrack): RelatedPlaylist? {
        return getRelatedPlaylist(track.relatedPlaylists)
    }

    fun getRelatedPlaylist(relatedPlaylists: List<RelatedPlaylist>?): RelatedPlaylist? {
        try {
            if (!relatedPlaylists.isNullOrEmpty()) {
                // The elvis operator tries the related role only when the featured lookup returns
                // null; a thrown exception skips it.
                return getRelatedPlaylist(relatedPlaylists, EntityRelationRole.FEATURED_PLAYLIST) ?: getRelatedPlaylist(relatedPlaylists, EntityRelationRole.RELATED_PLAYLIST)
            }
        } catch (exception: Exception) {
            logger.warn("Something went wrong while parsing Tenzing RelatedPlaylist response: " + exception.message)
            return null
        }
        return null
    }

    /**
     * A list holding only related-role playlists gives false, as does any lookup failure, which
     * surfaces here as null.
     */
    fun isRelatedPlaylistFeaturedAndOnDemand(relatedPlaylistList: List<RelatedPlaylist>?): Boolean {
        val relatedPlaylist = getRelatedPlaylist(relatedPlaylistList)
        return relatedPlaylist?.entityRelation?.role == EntityRelationRole.FEATURED_PLAYLIST && relatedPlaylist?.playmodeEligibility?.isOnDemandPlayable == true
    }
}

/*
 * Maps a curate MusicItem to the content Uri of its track collection in the local media provider.
 * The entity type selects the provider table: catalog playlists, user playlists (shared or not),
 * albums, artists or stations. The caller's flag sets the source to cirrus-local or cirrus. Album
 * and artist items are first resolved from ASIN to a local id, and an unresolved id, an unmatched
 * type or an unmatched station id type yields null.
 */
package com.amazon.mp3.curate.provider

import DrateNo.v1_0.EntityIdType

import android.content.Context
import android.net.Uri

import com.amazon.mp3.library.provider.MediaProvider
import com.amazon.mp3.library.provider.source.cirrus.CirrusMediaSource
import com.amazon.music.curate.provider.EntityType
import com.amazon.music.curate.provider.MusicItem

import org.slf4j.Logger
import org.slf4j.LoggerFactory

class MusicItemContentUri(private val context: Context) {
    companion object {
        private val LOG: Logger = LoggerFactory.getLogger(MusicItemContentUri::class.java.simpleName)
    }

    /**
     * Returns null for a null item as well as for any case that no branch fills.
     */
    fun getUri(musicItem: MusicItem?, isLocal: Boolean): Uri? {
        if (musicItem == null) {
            return null
        }
        var collectionUri: Uri? = null

        musicItem.let {
            val source = if (isLocal) "cirrus-local" else "cirrus"
            val entityType: EntityType? = it.entityType
            val entityIdType: EntityIdType? = it.entityIdType
            val entityId = it.entityId
            if (entityType == EntityType.CATALOG_PLAYLIST) {
                collectionUri =
                    MediaProvider.PrimePlaylists.getContentUri(source, entityId)
            } else if (entityType == EntityType.USER_PLAYLIST) {
                // Shared playlists use their own table; other user playlists are looked up by luid
                // and get the tracks path appended.
                collectionUri = if (MediaProvider.SharedUserPlaylists.isSharedUserPlaylist(context, entityId)) {
                    MediaProvider.SharedUserPlaylists.getContentUri(source, entityId)
                } else {
                    val contentUri =
                        MediaProvider.UdoPlaylists.getContentUriFromLuid(context, source, entityId)
                    MediaProvider.UdoPlaylists.Tracks.appendTracksToUri(contentUri)
                }
            } else if (entityType == EntityType.ALBUM) {
                val albumsUri = MediaProvider.Albums.getContentUri(source)
                // Here it is the local id found for the ASIN; when none is found, collectionUri
                // stays null.
                CirrusMediaSource.getAlbumOrArtistIdByAsin(context, albumsUri, entityId)?.let {
                    collectionUri = MediaProvider.Albums.Tracks.getContentUri(source, it)
                }
            } else if (entityType == EntityType.ARTIST) {
                val artistsUri = MediaProvider.Artists.getContentUri(source)
                CirrusMediaSource.getAlbumOrArtistIdByAsin(context, artistsUri, entityId)?.let {
                    collectionUri = MediaProvider.Artists.Tracks.getContentUri(source, it)
                }
            } else if (entityType == EntityType.STATION) {
                // A station is addressed either by its key or by seed ids; other id types leave
                // the Uri null.
                if (entityIdType == EntityIdType.STATION_KEY) {
                    collectionUri = MediaProvider.Station.getContentUri(entityId)
                } else if (entityIdType == EntityIdType.STATION_SEED_ID) {
                    collectionUri = MediaProvider.Station.getContentUriWithSeeds(entityId)
                }
            }
        }
        // Logs null too when nothing matched.
        LOG.debug("collectionUri = {}",  collectionUri?.toString())
        return collectionUri
    }
}

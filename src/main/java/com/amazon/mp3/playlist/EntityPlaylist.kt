/*
 * Parses server playlist JSON into a CatalogPlaylist flagged as an entity playlist, with a content
 * URI under the shared user playlists provider. The single-argument fromJSON reuses the
 * four-argument one, then copies the luid into the asin.
 */
package com.amazon.mp3.playlist

import com.amazon.mp3.library.provider.MediaProvider
import org.json.JSONException
import org.json.JSONObject

class EntityPlaylist : CatalogPlaylist() {
    companion object {
        private const val ENTITY_PLAYLIST_TYPE = "com.amazon.musicplaylist.model#EntityPlaylist"

        /** Creates an [EntityPlaylist] from [JSONObject]. */
        @Throws(JSONException::class)
        fun fromJSON(asin: String?, marketplace: String?, playlistObject: JSONObject): CatalogPlaylist {
            // The result is the base CatalogPlaylist instance, not an EntityPlaylist object; the
            // entity status comes only from the flag set next.
            val playlist = CatalogPlaylist.fromJSON(asin, marketplace, playlistObject)
            playlist.setIsEntityPlaylist(true)
            playlist.setContentUri(MediaProvider.SharedUserPlaylists.getContentUri("cirrus", playlist.getLuid()))
            return playlist
        }

        /** Creates an [EntityPlaylist] from [JSONObject]. */
        @Throws(JSONException::class)
        fun fromJSON(playlistObject: JSONObject): CatalogPlaylist {
            val playlist = fromJSON(null, null, playlistObject)
            // This form passes no asin, so the luid stands in as the asin.
            playlist.setAsin(playlist.getLuid())
            return playlist
        }

        /** Returns true if the server playlist response is for [EntityPlaylist]. */
        fun isEntityPlaylist(playlistResponse: JSONObject): Boolean {
            // optString yields an empty string when __type is absent, so such responses do not
            // count as entity playlists.
            return playlistResponse.optString("__type") == ENTITY_PLAYLIST_TYPE
        }
    }
}

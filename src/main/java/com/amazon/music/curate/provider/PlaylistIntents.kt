/*
 * Defines the action and extra names for playlist broadcasts and builds refresh and sync intents
 * that carry a playlist id. Each name is the fully qualified PlaylistIntents class name plus a
 * suffix, so a sender and a receiver match only if both use these values. Both factory methods
 * store the id under EXTRA_PLAYLIST_ID, and a receiver must read it back with that same key.
 */
package com.amazon.music.curate.provider

import android.content.Intent

class PlaylistIntents {
    companion object {
        val ACTION_REFRESH_PLAYLIST = PlaylistIntents::class.java.name + ".REFRESH_PLAYLIST"
        val ACTION_REMOVE_TRACK_FROM_PLAYLIST = PlaylistIntents::class.java.name + ".REMOVE_TRACK_FROM_PLAYLIST"
        val EXTRA_PLAYLIST_ID = PlaylistIntents::class.java.name + ".PLAYLIST_ID"
        val EXTRA_TRACK_ID = PlaylistIntents::class.java.name + ".TRACK_ID"
        val EXTRA_INDEX = PlaylistIntents::class.java.name + ".INDEX"
        val ACTION_REMOVE_CATALOG_PLAYLIST = PlaylistIntents::class.java.name + ".REMOVE_CATALOG_PLAYLIST"
        val ACTION_UPDATE_CATALOG_PLAYLIST = PlaylistIntents::class.java.name + ".UPDATE_CATALOG_PLAYLIST"
        val ACTION_REQUEST_LIBRARY_SYNC = PlaylistIntents::class.java.name + ".REQUEST_LIBRARY_SYNC"
        val actionSyncPlaylist: String
            @JvmStatic get() = PlaylistIntents::class.java.name + ".SYNC_PLAYLIST"

        fun createRefreshPlaylistIntent(playlistId: String): Intent {
            val intent = Intent(ACTION_REFRESH_PLAYLIST)
            intent.putExtra(EXTRA_PLAYLIST_ID, playlistId)
            return intent
        }

        fun createSyncPlaylistIntent(playlistId: String): Intent {
            val intent = Intent(actionSyncPlaylist)
            intent.putExtra(EXTRA_PLAYLIST_ID, playlistId)
            return intent
        }
    }

}

/*
 * Retrieves a catalog playlist by id through PrimePlaylistUtil. Depending on the flags, it follows
 * the playlist into the library, fetches a shared user playlist, or fetches a Prime playlist, each
 * backed by the given PrimePlaylistDatabase.
 */
package com.amazon.mp3.catalog.fragment.datasource.repository

import android.content.Context
import android.text.TextUtils
import com.amazon.mp3.net.AbstractHttpClient
import com.amazon.mp3.net.service.ServiceException
import com.amazon.mp3.playlist.CatalogPlaylist
import com.amazon.mp3.playlist.db.PrimePlaylistDatabase
import com.amazon.mp3.prime.PrimePlaylistUtil
import com.amazon.mp3.util.Log

class GetPrimePlaylistAction(
        private val cache: PrimePlaylistDatabase,
        private val playlistId: String?,
        private val playlistSource: Int,
        private val addToLibrary: Boolean?,
        private val isSharedUserPlaylist: Boolean,
        private val context: Context
) {

    private val TAG = GetPrimePlaylistAction::class.java.simpleName

    @Throws(
        AbstractHttpClient.CanceledException::class,
        AbstractHttpClient.FailedException::class,
        AbstractHttpClient.IncompleteResultException::class,
        AbstractHttpClient.UnexpectedHttpStatusException::class,
        ServiceException::class
    )
    fun run(): CatalogPlaylist {
        // An empty or null id is only logged; execution continues and the id is still passed on
        // below.
        if (TextUtils.isEmpty(playlistId)) {
            Log.error(TAG, "Cannot retrieve Playlist without an ID")
        }
        // addToLibrary is nullable, so null counts as false. This flag takes priority over
        // isSharedUserPlaylist.
        if (addToLibrary == true) {
            return PrimePlaylistUtil.followPrimePlaylist(context, cache, playlistSource, playlistId)
        } else if (isSharedUserPlaylist) {
            return PrimePlaylistUtil.fetchSharedUserPlaylist(cache, playlistSource, playlistId)
        } else {
            // Default branch, taken when neither flag applies.
            return PrimePlaylistUtil.fetchPrimePlaylist(cache, playlistSource, playlistId)
        }
    }
}

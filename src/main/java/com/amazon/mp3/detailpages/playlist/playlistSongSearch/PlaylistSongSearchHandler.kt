/*
 * Opens song search for one playlist, but only when the device has an internet connection. The id
 * and name are packed into a Bundle once, at construction. On each call,
 * startPlaylistSongSearchActivty hands that Bundle to the initializer and starts the search from
 * the host activity. Without connectivity, a no-network dialog is shown instead and nothing
 * starts.
 */
package com.amazon.mp3.detailpages.playlist.playlistSongSearch

import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity

import com.amazon.mp3.connect.providers.DefaultToastProvider
import com.amazon.mp3.dialog.NoNetworkEmptyPageDialog
import com.amazon.mp3.util.ConnectivityUtil
import com.amazon.music.connect.playlistdetailpage.PlaylistSongSearchInitializer

class PlaylistSongSearchHandler(
    private val hostActivity: FragmentActivity,
    private val playlistId: String,
    private val playlistName: String
) {

    private val toastProvider = DefaultToastProvider(hostActivity)

    /**
     * The initializer shares the toast provider built on the host activity.
     */
    private var playlistSongSearchInitializer = PlaylistSongSearchInitializer(toastProvider)

    private val PLAYLIST_ID = "playlistId"
    private val PLAYLIST_NAME = "playlistName"

    /**
     * Built once, so later calls always send the id and name given to the constructor.
     */
    private var playlistData = bundleOf(
        PLAYLIST_ID to playlistId,
        PLAYLIST_NAME to playlistName
    )
    fun startPlaylistSongSearchActivty() {

        // Checked first, so playlist data is set only when the search will actually start.
        if (!ConnectivityUtil.hasAnyInternetConnection(hostActivity.applicationContext)) {
            NoNetworkEmptyPageDialog().also {
                it.show(hostActivity.supportFragmentManager, it.tag)
            }
            return
        }

        playlistSongSearchInitializer.setPlaylistData(playlistData)

        playlistSongSearchInitializer.startSongSearch(hostActivity)
    }
}

/*
 * Starts sharing a curate Playlist by building a UserPlaylistShareProvider and calling startShare.
 * The provider gets the playlist's id, title and version, the configured music domain, a playlist
 * library for the activity and a fresh action handler.
 */
package com.amazon.mp3.curate.provider

import androidx.fragment.app.FragmentActivity

import com.amazon.mp3.environment.url.EndpointsProvider
import com.amazon.mp3.playlist.api.PlaylistFactory
import com.amazon.mp3.sharing.ShareProviderActionHandler
import com.amazon.music.curate.model.Playlist
import com.amazon.music.curate.provider.ShareProvider
import com.amazon.music.share.UserPlaylistShareProvider

class CurateShareProvider: ShareProvider {
    override fun sharePlaylist(playlist: Playlist, activity: FragmentActivity) {
        // A new action handler is created for each share call.
        val clientAction = ShareProviderActionHandler.newInstance()
        val userPlaylistShareProvider = UserPlaylistShareProvider(
            activity,
            EndpointsProvider.get().musicDomain,
            playlist.id,
            playlist.title,
            playlist.version,
            PlaylistFactory.createPlaylistLibrary(activity),
            clientAction)
        userPlaylistShareProvider.startShare()
    }
}

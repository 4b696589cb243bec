/*
 * Opens a playlist detail screen by building the right fragment and swapping it into the music
 * screen container. A playlist that is personalized and not followed takes the Udo path, which
 * resolves a content URI and builds a library intent. Every other playlist is treated as a Prime
 * playlist and described by a bundle of extras. Both paths end in the same fragment transaction.
 */
package com.amazon.mp3.curate.provider

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.amazon.mp3.activity.settings.LastViewedScreenUtil
import com.amazon.mp3.detailpages.playlist.PlaylistDetailFactory
import com.amazon.mp3.library.activity.LibraryActivityFactory
import com.amazon.mp3.library.adapter.LibraryPagerAdapter
import com.amazon.mp3.library.fragment.PrimePlaylistDetailFragment
import com.amazon.mp3.library.provider.MediaProvider
import com.amazon.mp3.util.Log
import com.amazon.mp4.R
import com.amazon.music.curate.model.Playlist
import com.amazon.music.curate.provider.NavigationProvider

@Deprecated(
    message = "No longer used",
    replaceWith = ReplaceWith(expression = "CurateLibraryNavigationProvider")
)
class CurateNavigationProvider : NavigationProvider {

    private val TAG = CurateNavigationProvider::class.java.simpleName

    override fun goToAlbum(asin: String) { /* not implemented */ }

    override fun goToArtist(asin: String) { /* not implemented */ }

    override fun goToBrowseHome() { /* not implemented */ }

    override fun goToEditPlaylist(id: String) { /* not implemented */ }

    override fun goToMyMusic() { /* not implemented */ }

    override fun goToPlaylist(playlist: Playlist, activity: FragmentActivity) {
        val bundle = Bundle()
        val playlistId = playlist.id
        // Both flags must be non-null, or !! throws. Example: isPersonalized true with isFollowed
        // false takes the Udo path, while a personalized playlist that is followed takes the Prime
        // path.
        val isUdoPlaylist = playlist.isPersonalized!! && !(playlist.isFollowed)!!

        // The last viewed library source, defaulting to
        // LibraryPagerAdapter.DEFAULT_LIBRARY_SOURCE, decides which media source the Udo content
        // URI is resolved against.
        val mediaSource = LastViewedScreenUtil.getLastViewedSource(
            activity,
            LibraryPagerAdapter.DEFAULT_LIBRARY_SOURCE
        ).toCirrusMediaSource()

        val openPlaylistFragment = if (isUdoPlaylist) {
            val playlistUri = MediaProvider.UdoPlaylists.getContentUriFromLuid(
                activity.applicationContext,
                mediaSource,
                playlistId
            )

            // A null URI leaves the screen as it is: the method logs and returns before any
            // fragment transaction.
            if (playlistUri == null) {
                Log.error(TAG, "Playlist sync isn't complete. Failed to open playlist detail page.")
                return
            }

            val intent = LibraryActivityFactory.getIntentForContentUri(
                activity,
                playlistUri
            )

            PlaylistDetailFactory.createFragment(intent, true)
        } else {
            // Prime playlist
            bundle.putParcelable(
                "com.amazon.mp3.library.EXTRA_CONTENT_URI",
                MediaProvider.PrimePlaylists.getContentUri(
                    "cirrus",
                    playlistId
                )
            )
            bundle.putBoolean("com.amazon.mp3.EXTRA_ALWAYS_SHOW_NON_LIB_CONTENT", true)
            bundle.putBoolean("com.amazon.mp3.library.EXTRA_SHOW_HEADER", true)
            bundle.putString("com.amazon.mp3.library.EXTRA_SOURCE_ID", "cirrus")

            // The Prime fragment gets the playlist id plus the bundle filled above, while the Udo
            // path passes an intent instead.
            PlaylistDetailFactory.createFragment(playlistId, "", true, bundle)
        }

        // replace removes whatever is shown in music_screen_container, and addToBackStack lets
        // Back restore it. commitAllowingStateLoss still commits after the activity's state is
        // saved, but the change can then be lost on restore.
        activity.supportFragmentManager
            .beginTransaction()
            .setCustomAnimations(
                R.anim.zoom_in,
                R.anim.fragment_fade_out
            )
            .replace(
                R.id.music_screen_container,
                openPlaylistFragment
            )
            .addToBackStack(PrimePlaylistDetailFragment::class.java.simpleName)
            .commitAllowingStateLoss()
    }

    override fun goToProfile(profileId: String) { /* not implemented */ }

    override fun goToSimilarMusic(asin: String) { /* not implemented */ }
}
